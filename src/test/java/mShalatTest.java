/*
 * Tests mShalat by launching it through MicroEmulator's headless runner before each test, then
 * reading the current screen and firing its commands through DisplayAccess. Every helper first
 * calls access(), so changes made by the previous command have landed before anything is
 * inspected. Sections are matched by index: menu entry i, title TITLES[i] and resource file i
 * belong together.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

// Drives mShalat as MicroEmulator's headless device starts it, through its screens and commands.
public class mShalatTest {
    /**
     * Order must match the menu, since index i also picks fileN.txt and the picture check.
     */
    static final String[] TITLES={"Pengantar","Niat Shalat","Takbiratul Ihram","Iftitah dan Fatihah","Ruku","I'tidal","Sujud","Duduk antara 2 sujud","Rakaat Berikut","Tasyahud","Tasyahud Akhir","Salam"};
    /**
     * Commas bracket each index so that contains(",1,") cannot match inside 10 or 11; index 5
     * gives ",5,", which is absent, so its image must be null.
     */
    static final String WITH_PICTURE=",1,2,3,4,6,7,10,11,";

    @Before
    public void start() {
        Headless.main(new String[]{"mShalat"});
    }

    // Waits until the display has handled all pending events, such as a setCurrent
    private DisplayAccess access() {
        DisplayAccess access=MIDletBridge.getMIDletAccess().getDisplayAccess();
        final CountDownLatch handled=new CountDownLatch(1);
        // The latch is counted down only when the display thread gets to this runnable.
        access.getDisplay().callSerially(new Runnable() {
            public void run() {
                handled.countDown();
            }
        });
        try {
            // Fails the test if the display thread has not run it within five seconds.
            assertTrue(handled.await(5,TimeUnit.SECONDS));
        } catch(InterruptedException e) {
            throw new AssertionError(e);
        }
        return access;
    }

    private void press(String label) {
        DisplayAccess access=access();
        // Fires the first command on the current screen whose label matches, then returns; falling
        // out of the loop means no match.
        for(Object ui : access.getCurrentUI().getCommandsUI()) {
            Command command=((CommandUI)ui).getCommand();
            if(command.getLabel().equals(label)) {
                access.commandAction(command,access.getCurrent());
                return;
            }
        }
        fail("no command "+label+" on "+access.getCurrent().getTitle());
    }

    private Form select(int index) {
        DisplayAccess access=access();
        List menu=(List)access.getCurrent();
        // Selecting the item and then sending SELECT_COMMAND mimics the user choosing it from the
        // list.
        menu.setSelectedIndex(index,true);
        access.commandAction(List.SELECT_COMMAND,menu);
        // A second access() waits for the form that the selection put on screen.
        return (Form)access().getCurrent();
    }

    private static String resource(String name) throws Exception {
        // ISO-8859-1 turns each byte into exactly one char, so no byte of the file is lost or
        // merged.
        return new String(Files.readAllBytes(Paths.get("src/main/resources",name)),"ISO-8859-1");
    }

    @Test
    public void startShowsMenuWithItsSections() {
        List menu=(List)access().getCurrent();
        assertEquals("Panduan Shalat",menu.getTitle());
        assertEquals(TITLES.length,menu.size());
        for(int i=0;i<TITLES.length;i++) {
            assertEquals(TITLES[i],menu.getString(i));
        }
    }

    @Test
    public void eachSectionShowsItsTitleTextAndPictureAndBackShowsMenu() throws Exception {
        Displayable menu=access().getCurrent();
        for(int i=0;i<TITLES.length;i++) {
            Form form=select(i);
            assertEquals(TITLES[i],form.getTitle());
            assertEquals(resource("file"+i+".txt"),((StringItem)form.get(0)).getText());
            // The title is the failure message, so a failure names the section.
            assertEquals(TITLES[i],WITH_PICTURE.contains(","+i+","),((ImageItem)form.get(1)).getImage()!=null);
            press("Back");
            // Back must return the very same List instance, not a new one.
            assertSame(menu,access().getCurrent());
        }
    }

    @Test
    public void exitFromMenuOrSectionEndsMidlet() {
        press("Exit");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        // Relaunches so that Exit is also tested from a section form.
        start();
        select(0);
        press("Exit");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    @Test
    public void helpShowsPanduanAlertWithHelpText() throws Exception {
        press("Help");
        Alert alert=(Alert)access().getCurrent();
        assertEquals("Panduan",alert.getTitle());
        assertEquals(resource("help.txt"),alert.getString());
    }
}
