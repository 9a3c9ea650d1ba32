/*
 * Handles two actions told apart by their action command text: one shows a fixed about message in
 * the host application's dialog, the other opens the plugin web page in the system browser.
 */
package com.zenvibex.ok;

import application.Application;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;

public class about extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		String btname = e.getActionCommand();
		if (btname.equals("关于OK(测试版)")) {
			Application.getDialogs()
					.showMessageDialog("OneKeyTools Lite(测试版) for Yozo 是由 @示例作者 开发的免费的演示设计辅助插件，"
							+ "支持Windows和Linux版永中简报。本版本更新于2020.4.3。");
		} else if (btname.equals("OK官网")) {
			try {
				Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
				URI uri = null;
				// Without desktop or browse support nothing happens and no message appears; IO and
				// URI errors are only printed as stack traces.
				if (Desktop.isDesktopSupported() && desktop.isSupported(Desktop.Action.BROWSE)) {
					uri = new URI("http://plugin-site.example");
					desktop.browse(uri);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
		}
	}
	 
}
