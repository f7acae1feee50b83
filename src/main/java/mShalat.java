/*
 * A J2ME MIDlet that shows a twelve-entry menu of prayer-guide sections and, when an entry is
 * selected, fills one reused Form with that section's text read from a bundled resource and, for
 * some entries, a picture. The constructor builds the menu, commands and alert, and startApp puts
 * the menu on screen. commandAction handles selection, Back, Exit and Help for both the menu and
 * the form. The Form and its two items are created on the first selection and shared by every
 * later one. readText turns a resource into a String one byte at a time.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * Registered as the listener of both the menu and the form, so commandAction tells events apart by
 * comparing the displayable and the command object.
 */
public class mShalat extends MIDlet implements CommandListener {
    /**
     * Null until the first menu selection, when commandAction builds it together with textItem and
     * imageItem and then keeps reusing all three.
     */
    public Form form;
    public StringItem textItem;
    public ImageItem imageItem;
    private List menuList;
    private Command exitCommand,backCommand,helpCommand;
    /**
     * Its indices match the switch cases in commandAction and also supply the form title and text
     * label, so reordering titles means reordering those cases too.
     */
    private String[] menuTitles;
    private Display display;
    private Alert serviceAlert,helpAlert;
    /**
     * Each switch case sets this to null before loading, so a case without a picture, or a failed
     * load, does not keep showing the previous section's image.
     */
    public Image currentImage;
    
    public mShalat(){
        try {
            // One icon per title; the List constructor requires the image array to be null or the
            // same length as the string array.
            Image[] menuImages=new Image[]{Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png"),Image.createImage("/new.png")};
            menuTitles=new String[]{"Pengantar","Niat Shalat","Takbiratul Ihram","Iftitah dan Fatihah","Ruku","I'tidal","Sujud","Duduk antara 2 sujud","Rakaat Berikut","Tasyahud","Tasyahud Akhir","Salam"};
            menuList=new List("Panduan Shalat",List.IMPLICIT,menuTitles,menuImages);
            exitCommand=new Command("Exit",Command.EXIT,1);
            backCommand=new Command("Back",Command.BACK,1);
            // Typed as BACK, so the device may place it where a back key goes; commandAction
            // matches it only by object identity.
            helpCommand=new Command("Help",Command.BACK,1);
            serviceAlert=new Alert("Service Return",null,null,AlertType.INFO);
            serviceAlert.setTimeout(Alert.FOREVER);
        } catch(Exception e) {
            System.err.println("Msg: "+ e.toString());
        }
        try {
            Image.createImage("/new.png");
        } catch(Exception e) {
            System.err.println("Msg: "+ e.toString());
        }
        // Only Exit and Help go on the menu; Back is added to the form alone.
        menuList.addCommand(exitCommand);
        menuList.addCommand(helpCommand);
        menuList.setCommandListener(this);
        display = Display.getDisplay(this);
    }
    
    public final void startApp() {
        // Every start or resume shows the menu, even if the form was on screen before a pause.
        display.setCurrent(menuList);
    }
    
    public final void pauseApp() {
    }
    
    public final void destroyApp(boolean unconditional) {
        menuList=null;
        exitCommand=null;
        display = null;
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        // With an IMPLICIT list, choosing an entry delivers List.SELECT_COMMAND with the list as
        // the displayable.
        if(displayable==menuList&&command==List.SELECT_COMMAND){
            // Stays empty if the selected index matches no case below.
            String sectionText="";
            if(form==null){
                form=new Form("");
                textItem=new StringItem("","");
                // Starts with no image, so nothing is drawn until setImage receives one.
                imageItem=new ImageItem(null,null,ImageItem.LAYOUT_CENTER,null);
                form.append(textItem);
                form.append(imageItem);
                form.addCommand(backCommand);
                form.addCommand(exitCommand);
                form.setCommandListener(this);
            }
            // Example: selecting "Ruku" gives index 4, which loads file4.txt and /img4.png; index
            // 5 loads only file5.txt.
            switch(menuList.getSelectedIndex()){
                case 0:
                    currentImage=null;
                    // Text names have no leading slash, so they resolve relative to this class's
                    // package, which here is the default package.
                    sectionText=readText("file0.txt");
                    break;
                case 1:
                    currentImage=null;
                    try {
                        currentImage=Image.createImage("/img1.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    sectionText=readText("file1.txt");
                    break;
                case 2:
                    currentImage=null;
                    sectionText=readText("file2.txt");
                    try {
                        currentImage=Image.createImage("/img2.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    break;
                case 3:
                    currentImage=null;
                    sectionText=readText("file3.txt");
                    try {
                        currentImage=Image.createImage("/img3.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    break;
                case 4:
                    currentImage=null;
                    sectionText=readText("file4.txt");
                    try {
                        currentImage=Image.createImage("/img4.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    break;
                case 5:
                    currentImage=null;
                    sectionText=readText("file5.txt");
                    break;
                case 6:
                    currentImage=null;
                    try {
                        currentImage=Image.createImage("/img5.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    sectionText=readText("file6.txt");
                    break;
                case 7:
                    currentImage=null;
                    try {
                        currentImage=Image.createImage("/img6.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    sectionText=readText("file7.txt");
                    break;
                case 8:
                    currentImage=null;
                    sectionText=readText("file8.txt");
                    break;
                case 9:
                    currentImage=null;
                    sectionText=readText("file9.txt");
                    break;
                case 10:
                    currentImage=null;
                    try {
                        currentImage=Image.createImage("/img7.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    sectionText=readText("file10.txt");
                    break;
                case 11:
                    currentImage=null;
                    try {
                        currentImage=Image.createImage("/img8.png");
                    } catch(Exception e) {
                        System.err.println("Msg: "+ e.toString());
                    }
                    sectionText=readText("file11.txt");
                    break;
            }
            // Title and label both come from the same selected index as the loaded content.
            form.setTitle(menuTitles[menuList.getSelectedIndex()]);
            textItem.setLabel(menuTitles[menuList.getSelectedIndex()]);
            textItem.setText(sectionText);
            // Passing null clears the picture left by an earlier section.
            imageItem.setImage(currentImage);
            Display.getDisplay(this).setCurrent(form);
        }else if(command==exitCommand){
            // notifyDestroyed does not call destroyApp, so the MIDlet runs its own cleanup first.
            destroyApp(true);
            notifyDestroyed();
        }else if(command==backCommand){
            // Uses Display.getDisplay instead of the display field, which destroyApp sets to null.
            Display.getDisplay(this).setCurrent(menuList);
        }else if(command==helpCommand){
            // A new Alert is built on each press; if readText returns null, the alert has no text.
            helpAlert=new Alert("Panduan",readText("help.txt"),null,AlertType.INFO);
            helpAlert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this).setCurrent(helpAlert);
        }
    }
    // Reads a bundled resource as text, one byte per character
    private String readText(String fileName) {
        StringBuffer stringBuffer ;

        // Null when the resource is absent; the read below then throws, which the catch turns into
        // a null result.
        InputStream inputStream= getClass().getResourceAsStream(fileName);
        int ch;

        try {
            // Example: bytes 0x48 0x69 become "Hi"; a character stored in several bytes, as in
            // UTF-8, turns into several chars, so the text shows as written only for single-byte
            // encodings.
            stringBuffer = new StringBuffer();

            //Read till end of stream
            while ((ch = inputStream.read()) !=-1)
                stringBuffer.append((char) ch);

            return stringBuffer.toString();
        }
        catch(Exception e) {
            System.out.println("Unable to create stream");
            // Callers receive null, not an empty string, whenever reading fails.
            return null;
        }

    }
}
