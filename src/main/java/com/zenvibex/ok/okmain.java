/*
 * Entry point: gets the application instance, then calls gotoProduct with 2.
 */
package com.zenvibex.ok;

import application.Application;

public class okmain {

	public static void main(String[] args) {
		
		Application.getApplicationInstance();
		
		Application.gotoProduct(2);
		
	}

}
