package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

/**
 * A password change, or a reset when resetPassword is "resetPassword"; a reset hands the new
 * password back in newPassword.
 */
public class EditUserPasswordDTO extends BaseDTO {
	private String loginName;
	private String oldPassword;
	private String newPassword;
	private String resetPassword;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getResetPassword() {
		return resetPassword;
	}

	public void setResetPassword(String resetPassword) {
		this.resetPassword = resetPassword;
	}
}
