/*
 * Drives the clock, timer and countdown windows through their own events. open() clicks a button,
 * then keeps its window and that window's first ELabel in the fields. clickTime, menu and await
 * all act on that label. Timing is checked by polling the label's text, so each expectation
 * tolerates several seconds of delay.
 */
package com.zenvibex.ok;

import static com.zenvibex.ok.Docs.click;
import static com.zenvibex.ok.Docs.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.beans.ELabel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClockTest {

	Frame window;
	ELabel time;

	@BeforeEach
	void open() throws Exception {
		Docs.open(1);
	}

	void open(String title) throws Exception {
		click(title);
		window = Docs.window(title);
		time = Docs.find(window, ELabel.class).get(0);
	}

	/** A click of that mouse button on the time. */
	void clickTime(int button) throws Exception {
		onEdt(() -> time.dispatchEvent(new MouseEvent(time, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, button)));
	}

	/** Waits up to 5 s for the time to show the text. */
	void await(String text) throws Exception {
		for (int i = 0; i < 50 && !time.getText().matches(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(time.getText().matches(text), time.getText() + " is not " + text);
	}

	/** Chooses the item of the window's popup menu. */
	void menu(String item) throws Exception {
		// The label's parent keeps its popup menus in the private popups list of Component. That
		// list is read by reflection, and its first menu is used.
		Field popups = Component.class.getDeclaredField("popups");
		popups.setAccessible(true);
		Component panel = time.getParent();
		PopupMenu pop = (PopupMenu) ((List<?>) popups.get(panel)).get(0);
		for (int i = 0; i < pop.getItemCount(); i++) {
			MenuItem m = pop.getItem(i);
			if (m.getLabel().equals(item)) {
				// Every listener of each item with a matching label is called on the event thread,
				// the way a real menu choice would be.
				onEdt(() -> {
					for (ActionListener l : m.getActionListeners()) {
						l.actionPerformed(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, item));
					}
				});
			}
		}
	}

	@Test
	void clockShowsTheTimeAndPausesOnAClick() throws Exception {
		open("数字时钟");
		await("\\d\\d:\\d\\d:\\d\\d");
		String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
		// A plain string compare works here because both sides are zero-padded HH:mm:ss.
		assertTrue(time.getText().compareTo(now) <= 0, time.getText() + " " + now);
		clickTime(MouseEvent.BUTTON1);
		String shown = time.getText();
		// A left click must freeze the text, so it has to stay unchanged for 1.2 s, longer than
		// one tick.
		Thread.sleep(1200);
		assertEquals(shown, time.getText());
		clickTime(MouseEvent.BUTTON3);
		menu("关闭");
		assertTrue(!window.isShowing());
	}

	@Test
	void timerCountsUpToItsTotal() throws Exception {
		open("定时器");
		Thread.sleep(1200);
		assertEquals("00:00:00", time.getText());
		clickTime(MouseEvent.BUTTON1);
		await("00:00:01");
		// answer() is armed before menu() because menu() waits on the event thread while the modal
		// dialog is up. "x" is not accepted, and the timer keeps counting.
		Docs.answer("设置时间", "x");
		menu("设置时间");
		await("00:00:02");
		Docs.answer("设置时间", "2");
		menu("设置时间");
		assertEquals("00:00:00", time.getText());
		// After the total is set to 2, the next 定时器 dialog is answered No. The timer then reaches
		// 00:00:02, falls back to 00:00:00 and stays there.
		Docs.answer("定时器", JOptionPane.NO_OPTION);
		await("00:00:02");
		await("00:00:00");
		Thread.sleep(1200);
		assertEquals("00:00:00", time.getText());
		menu("重新计时");
		await("00:00:01");
		menu("关闭");
		assertTrue(!window.isShowing());
	}

	@Test
	void twoTimersOfOneActionCountApart() throws Exception {
		// Both windows come from one action object. The second must still read 00:00:00 while the
		// first counts, so the two windows keep separate counts.
		List<Frame> two = Docs.twice(new digitalTimer(), "定时器");
		time = Docs.find(two.get(0), ELabel.class).get(0);
		clickTime(MouseEvent.BUTTON1);
		await("00:00:01");
		assertEquals("00:00:00", Docs.find(two.get(1), ELabel.class).get(0).getText());
		menu("关闭");
		two.get(1).dispose();
	}

	@Test
	void countdownCountsDownFromItsTotal() throws Exception {
		open("倒计时");
		clickTime(MouseEvent.BUTTON1);
		await("00:00:58");
		Docs.answer("设置时间", "1");
		menu("设置时间");
		assertEquals("00:00:01", time.getText());
		// Answered Yes, the countdown reaches 00:00:00 and then starts again from its total of 1.
		Docs.answer("定时器", JOptionPane.YES_OPTION);
		await("00:00:00");
		await("00:00:01");
		await("00:00:00");
		menu("关闭");
		assertTrue(!window.isShowing());
	}

	@Test
	void aboutButtons() throws Exception {
		assertTrue(click("关于OK(测试版)").contains("是由 @示例作者 开发的免费的演示设计辅助插件"));
		// The website button prints nothing.
		assertEquals("", click("OK官网"));
	}
}
