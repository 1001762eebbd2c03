package com.lantavio.common.security.validatecode;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

/**
 * 图形验证码字体转换
 */
public class ImgFontByte {

    public static Font CAPTCHA_FONT=null;
    public Font getFont(int fontHeight)
    {
        try{
            // Cached statically after the first call, so later calls ignore fontHeight.
            if(CAPTCHA_FONT!=null){
                return CAPTCHA_FONT;
            }
            URL fileURL = this.getClass().getResource("/conf/captchaFont.ttf");
            File file = new File(fileURL.getPath());
            Font baseFont = Font.createFont(Font.TRUETYPE_FONT, new FileInputStream(file));
            CAPTCHA_FONT = baseFont.deriveFont(Font.PLAIN, fontHeight);
        }catch(Exception e){
            // Any failure, including a missing font file, falls back to Arial.
            CAPTCHA_FONT= new Font("Arial", Font.PLAIN, fontHeight);
        }
        return CAPTCHA_FONT;
    }
}
