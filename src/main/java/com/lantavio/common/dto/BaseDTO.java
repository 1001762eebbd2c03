package com.lantavio.common.dto;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.FatalBeanException;
import org.springframework.util.ClassUtils;

/**
 * Base of the DTOs: copies between an entity and a DTO, or any two beans, every property that
 * both have under one name and a fitting type. A null source copies nothing.
 */
public class BaseDTO {

	public static void entity2dto(Object source, Object target) {
		copy(source, target);
	}

	public static void dto2entity(Object source, Object target) {
		copy(source, target);
	}

	private static void copy(Object source, Object target) {
		if (source == null || target == null) {
			return;
		}
		for (PropertyDescriptor targetPd : BeanUtils.getPropertyDescriptors(target.getClass())) {
			Method write = targetPd.getWriteMethod();
			PropertyDescriptor sourcePd = BeanUtils.getPropertyDescriptor(source.getClass(), targetPd.getName());
			if (write == null || sourcePd == null || sourcePd.getReadMethod() == null
					|| !ClassUtils.isAssignable(write.getParameterTypes()[0], sourcePd.getPropertyType())) {
				continue;
			}
			try {
				Object value = sourcePd.getReadMethod().invoke(source);
				if (value != null || !write.getParameterTypes()[0].isPrimitive()) {
					write.invoke(target, value);
				}
			} catch (Exception e) {
				throw new FatalBeanException("Could not copy property " + targetPd.getName(), e);
			}
		}
	}
}
