/*
 * Drives an ImageRessourceEditor opened on images.res through the GUI harness: it expects 24
 * loaded entries, adds one, saves and reloads the file to find it, then restores the default set
 * and checks the entry is gone. Field edits run on the event thread, and each click is followed by
 * waiting for its effect.
 */
package garvonex.imageRessource;

import static garvonex.GuiHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The ImageRessourceEditor on the shipped images.res. */
public class ImageRessourceEditorTest {

	@AfterEach
	void close() {
		closeAll();
	}

	@Test
	void imageEditorAddsSavesAndRebuildsTheDefaults() throws Exception {
		prepare();
		// A one-element array, because the lambda run on the event thread cannot assign a local
		// variable of the test.
		final ImageRessourceEditor[] e = new ImageRessourceEditor[1];
		onEdt(() -> e[0] = new ImageRessourceEditor("images.res"));
		assertEquals(24, e[0].mlist.getModel().getSize());
		onEdt(() -> {
			e[0].bez.setText("extra");
			e[0].path.setText("graphics/key.gif");
		});
		click(button(e[0], "add"));
		waitFor("the new entry in the list", () -> e[0].mlist.getModel().getSize() == 25);
		click(button(e[0], "save"));
		waitFor("the saved entry", () -> {
			ImageRessourceFile saved = ImageRessourceFile.loadRes("images.res");
			return saved != null && saved.getImage("extra") != null;
		});
		click(button(e[0], "default"));
		waitFor("the default set", () -> e[0].mlist.getModel().getSize() == 24);
		assertFalse(Arrays.asList(e[0].irf.getList()).contains("extra"));
	}
}
