/*
 * Checks the first screen: the container holds WashFragment, and the wash tab's background colour
 * differs from the one the order and my tabs share.
 */
package com.mellevia.apps.edaixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.mellevia.apps.edaixi.fragment.WashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	private int color(int id) {
		// Fails with ClassCastException if a tab's background is not a plain colour.
		return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void startsOnTheWashTab() {
		assertTrue(MainActivity.fm.findFragmentById(R.id.container) instanceof WashFragment);
		assertEquals(0xFFE3E3E3, color(R.id.lin_wash));
		assertEquals(0xFFF1F1F1, color(R.id.lin_order));
		assertEquals(0xFFF1F1F1, color(R.id.lin_my));
	}
}
