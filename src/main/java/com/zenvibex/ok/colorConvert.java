/*
 * Converts colours between RGB, an HSL form scaled to 0-255 per component, and hex strings. The
 * Color-based and packed-int HSL methods repeat the same arithmetic and differ only in how they
 * take and return values. The hex methods share the hexDigits lookup string, and nothing else is
 * kept between calls.
 */
package com.zenvibex.ok;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// HSL values are kept on a 0-255 scale for each component, like RGB.
public class colorConvert {
    /**
     * Hue depends on which channel is largest, and each sixth of the wheel spans 42 units. Red-max
     * starts at 0, or counts down from 255 when blue exceeds green; green-max starts at 85 and
     * blue-max at 170. The result is packed in a Color as red=h, green=s, blue=l.
     */
    public Color Rgb2Hsl(Color col) {
		int r = col.getRed();
		int g = col.getGreen();
		int b = col.getBlue();
		float h = 0;
		float s = 0;
		float l = 0;
		float max = Math.max(Math.max(r, g), b);
		float min = Math.min(Math.min(r, g), b);
		if(max==min){
			h=0;
		}else{
			if(max==r){
				if(g>=b){
					h=0+42*(g-b)/(max-min);
				}else{
					h=255+42*(g-b)/(max-min);
				}
			}
			if(max==g&max!=r){
				h=85+42*(b-r)/(max-min);
			}
			if(max==b&max!=g){
				h=170+42*(r-g)/(max-min);
			}
		}
		// Rounds half up by hand, because the int casts at the end would otherwise truncate; the
		// same step follows lightness and saturation.
		if(h>=(int)h+0.5){
			h = (int)h+1;
		}
		l = (max+min)/2;
		if(max+min==255){
			l=128;
		}
		if(l>=(int)l+0.5){
			l = (int)l+1;
		}
		// Greys (max equal to min) and black get zero saturation, which also keeps the divisions
		// below from dividing by zero.
		if(l==0||max==min){
			s=0;
		}else{
			// For pure red, max 255 and min 0 give l 127.5, rounded to 128, so the second formula
			// applies: 255*255/(510-255) = 255.
			if(l<=127){
				s=255*(max-min)/(max+min);
			}else{
				s=255*(max-min)/(510-(max+min));
			}
		}
		if(s>=(int)s+0.5){
			s = (int)s+1;
		}
		Color hsl = new Color((int)h,(int)s,(int)l);
		return hsl;
	}
	
	public int[] Rgb2Hsl2(int rgb) {
		// Unpacks red from bits 16-23, green from 8-15 and blue from 0-7; any higher bits are
		// dropped by the masks.
		int r = (rgb>>16)&0xFF;
		int g = (rgb>>8)&0xFF;
		int b = rgb&0xFF;
		float h = 0;
		float s = 0;
		float l = 0;
		float max = Math.max(Math.max(r, g), b);
		float min = Math.min(Math.min(r, g), b);
		if(max==min){
			h=0;
		}else{
			if(max==r){
				if(g>=b){
					h=0+42*(g-b)/(max-min);
				}else{
					h=255+42*(g-b)/(max-min);
				}
			}
			if(max==g&max!=r){
				h=85+42*(b-r)/(max-min);
			}
			if(max==b&max!=g){
				h=170+42*(r-g)/(max-min);
			}
		}
		if(h>=(int)h+0.5){
			h = (int)h+1;
		}
		l = (max+min)/2;
		if(max+min==255){
			l=128;
		}
		if(l>=(int)l+0.5){
			l = (int)l+1;
		}
		if(l==0||max==min){
			s=0;
		}else{
			if(l<=127){
				s=255*(max-min)/(max+min);
			}else{
				s=255*(max-min)/(510-(max+min));
			}
		}
		if(s>=(int)s+0.5){
			s = (int)s+1;
		}
		// Same arithmetic as Rgb2Hsl, returned as {h, s, l}.
		int[] hsl= {(int)h,(int)s,(int)l};
		return hsl;
	}
	
	/**
	 * Scales inputs to 0-1 and builds the upper bound q and lower bound p from lightness and
	 * saturation. It then shifts hue by +1/3, 0 and -1/3 for red, green and blue.
	 */
	public Color Hsl2Rgb(int h,int s,int l){
		float nh = h/255f;
		float ns = s/255f;
		float nl = l/255f;
		float nr = 0;
		float ng = 0;
		float nb = 0;
		if(ns==0){
			nr=nl;
			ng=nl;
			nb=nl;
		}else{
			float q=0,p=0;
			if(nl<0.5){
				q=nl*(1+ns);
			}else{
				q=nl+ns-nl*ns;
			}
			p=2*nl-q;
			float tr=nh+(1f/3f);
			float tg=nh;
			float tb=nh-(1f/3f);
			// Wraps each shifted hue back into 0-1 so the piecewise ramp below sees one turn of
			// the wheel.
			if(tr<0){
				tr+=1;
			}else if(tr>1){
				tr-=1;
			}else{
				tr+=0;
			}
			if(tg<0){
				tg+=1;
			}else if(tg>1){
				tg-=1;
			}else{
				tg+=0;
			}
			if(tb<0){
				tb+=1;
			}else if(tb>1){
				tb-=1;
			}else{
				tb+=0;
			}
			// The value ramps up from p to q over the first sixth, holds q until one half, ramps
			// down until two thirds, then stays at p. With h 0, tr is 1/3, so red is q.
			if (tr < 1.0f / 6.0f){
				nr = p + ((q - p) * 6 * tr);
			}else if (tr < 1.0f / 2.0f){
				nr = q;
			}else if (tr < 2.0f / 3.0f){ 
				nr = p + ((q - p) * 6.0f * (2.0f / 3.0f - tr));
			}else{
				nr = p;
			}
			if (tg < 1.0f / 6.0f){
				ng = p + ((q - p) * 6.0f * tg);
			} else if (tg < 1.0f / 2.0f) {
				ng = q;
			} else if (tg < 2.0f / 3.0f) {
				ng = p + (q - p) * 6.0f * (2.0f / 3.0f - tg);
			} else {
				ng = p;
			}
			if (tb < 1.0f / 6.0f) {
				nb = p + ((q - p) * 6 * tb);
			} else if (tb < 1.0f / 2.0f) {
				nb = q;
			} else if (tb < 2.0f / 3.0f) {
				nb = p + ((q - p) * 6 * (2.0f / 3.0f - tb));
			} else {
				nb = p;
			}
		}
		// Components are truncated toward zero, not rounded.
		Color rgb=new Color((int)(nr*255),(int)(ng*255),(int)(nb*255));
		return rgb;
	}
	
	/**
	 * Same as Hsl2Rgb but returns {r, g, b} as ints.
	 */
	public int[] Hsl2Rgb2(int h,int s,int l){
		float nh = h/255f;
		float ns = s/255f;
		float nl = l/255f;
		float nr = 0;
		float ng = 0;
		float nb = 0;
		if(ns==0){
			nr=nl;
			ng=nl;
			nb=nl;
		}else{
			float q=0,p=0;
			if(nl<0.5){
				q=nl*(1+ns);
			}else{
				q=nl+ns-nl*ns;
			}
			p=2*nl-q;
			float tr=nh+(1f/3f);
			float tg=nh;
			float tb=nh-(1f/3f);
			if(tr<0){
				tr+=1;
			}else if(tr>1){
				tr-=1;
			}else{
				tr+=0;
			}
			if(tg<0){
				tg+=1;
			}else if(tg>1){
				tg-=1;
			}else{
				tg+=0;
			}
			if(tb<0){
				tb+=1;
			}else if(tb>1){
				tb-=1;
			}else{
				tb+=0;
			}
			if (tr < 1.0f / 6.0f){
				nr = p + ((q - p) * 6 * tr);
			}else if (tr < 1.0f / 2.0f){
				nr = q;
			}else if (tr < 2.0f / 3.0f){ 
				nr = p + ((q - p) * 6.0f * (2.0f / 3.0f - tr));
			}else{
				nr = p;
			}
			if (tg < 1.0f / 6.0f){
				ng = p + ((q - p) * 6.0f * tg);
			} else if (tg < 1.0f / 2.0f) {
				ng = q;
			} else if (tg < 2.0f / 3.0f) {
				ng = p + (q - p) * 6.0f * (2.0f / 3.0f - tg);
			} else {
				ng = p;
			}
			if (tb < 1.0f / 6.0f) {
				nb = p + ((q - p) * 6 * tb);
			} else if (tb < 1.0f / 2.0f) {
				nb = q;
			} else if (tb < 2.0f / 3.0f) {
				nb = p + ((q - p) * 6 * (2.0f / 3.0f - tb));
			} else {
				nb = p;
			}
		}
		int[] rgb={(int)(nr*255),(int)(ng*255),(int)(nb*255)};
		return rgb;
	}

	/**
	 * Uppercase digits indexed by their value; it is used to turn values into digits and digits
	 * back into values.
	 */
	String hexDigits = "0123456789ABCDEF";
	public String Rgb2Hex(Color col){
		int r = col.getRed();
		int g = col.getGreen();
		int b = col.getBlue();
		String hex="";
		int x=0,y=0,z=0;
		if (r >= 0 && r < 256 && g >= 0 && g < 256 && b >= 0 && b < 256) {  
			// Splits each channel into high and low nibble: 200 gives low 8 and high 12, written
			// "C8".
			x = r % 16;
            r = (r - x) / 16;
            y = g % 16;
            g = (g - y) / 16;
            z = b % 16;
            b = (b - z) / 16;
            hex = "#" + hexDigits.substring(r, r + 1).toString() + hexDigits.substring(x, x + 1).toString() + hexDigits.substring(g, g + 1).toString() + hexDigits.substring(y, y+1).toString() + hexDigits.substring(b, b + 1).toString() + hexDigits.substring(z, z+1).toString();
        }
		// Stays empty when a component is outside 0-255.
		return hex;
	}
	
	public Color Hex2Rgb(String hex){
		Color rgb = null; 
		String a=null,c=null,d=null;
		// With matches() the whole input must be exactly three or six uppercase hex digits.
		String regex = "^[0-9A-F]{3}|[0-9A-F]{6}$";  
		if(hex!=null){
			// Uppercased first because the pattern and hexDigits hold only uppercase letters.
			hex=hex.toUpperCase();
			if(hex.startsWith("#")){
				hex = hex.substring(1);
			}
			Pattern pattern = Pattern.compile(regex);  
			Matcher matcher = pattern.matcher(hex);  
			if(matcher.matches()){
				String[] str = new String[3];
				for (int i = 0; i < 3; i++) {  
					// The short form repeats each digit, so "F0A" expands to FF, 00, AA, which is
					// 255, 0, 170.
					a=hex.length()==6?hex.substring(i * 2, i * 2 + 2):(hex.substring(i , i +1 )+hex.substring(i , i +1 ));
					c=a.substring(0, 1);
					d=a.substring(1, 2);
					str[i] = String.valueOf(hexDigits.indexOf(c) * 16 + hexDigits.indexOf(d));  
				 }
				rgb = new Color(Integer.parseInt(str[0]), Integer.parseInt(str[1]), Integer.parseInt(str[2]));  
			}
		}
		// Null when the input is null or fails the pattern.
		return rgb;
	}
}
