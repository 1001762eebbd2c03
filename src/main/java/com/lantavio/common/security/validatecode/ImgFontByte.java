/*
 * Supplies the captcha font and caches it in a static field. The first call loads a bundled
 * TrueType font at the requested height, or uses Arial if that fails.
 */
package com.lantavio.common.security.validatecode;

import java.awt.Font;
import java.io.InputStream;

/**
 * 图形验证码字体转换
 */
public class ImgFontByte {

    public static Font CAPTCHA_FONT=null;
    public Font getFont(int fontHeight)
    {
        try{
            // Once a font is cached, later calls return it unchanged, so a different fontHeight
            // has no effect.
            if(CAPTCHA_FONT!=null){
                return CAPTCHA_FONT;
            }
            // Read as a resource stream, which works inside an archive and on any install path.
            InputStream fontStream = this.getClass().getResourceAsStream("/conf/captchaFont.ttf");
            try {
                Font baseFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
                CAPTCHA_FONT = baseFont.deriveFont(Font.PLAIN, fontHeight);
            } finally {
                fontStream.close();
            }
        }catch(Exception e){
            // Any exception, such as a missing resource or a font that cannot be read, leaves
            // Arial at this height cached for later calls.
            CAPTCHA_FONT= new Font("Arial", Font.PLAIN, fontHeight);
        }
        return CAPTCHA_FONT;
    }
}
