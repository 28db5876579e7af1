package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet headless (one per test class: surefire forks a JVM a class),
 * passes the splash and the loading, and drives the screens as the phone's keys do.
 */
public abstract class MidletTestCase {

  static Display display;

  static Displayable splash;

  static Displayable afterSplash;

  @BeforeClass
  public static void startMidlet() throws Exception {
    // Must be set before the emulator starts, because the MIDlet reads the profile at launch.
    System.setProperty("microedition.profiles", "MIDP-2.0");
    Headless.main(new String[] {"--usesystemclassloader", "jallator.Jallator"});
    display = Display.getDisplay(Jallator.instance);
    splash = current();
    // Pressing OK on the splash starts loading. Loading finishes without blocking, so the next
    // loop polls for the login list.
    Jallator.instance.commandAction(Jallator.instance.okCommand, splash);
    // Polls for at most 100 × 50 ms = 5 s before carrying on with whatever is showing.
    for (int i = 0; i < 100 && !(current() instanceof LoginList); i++) {
      Thread.sleep(50);
    }
    afterSplash = current();
  }

  /** Each test begins with empty stores, empty passwords and no registration. */
  @Before
  public void clearStores() throws Exception {
    String[] names = RecordStore.listRecordStores();
    for (int i = 0; names != null && i < names.length; i++) {
      RecordStore.deleteRecordStore(names[i]);
    }
    // The product index is rebuilt after the stores are deleted, so it does not list products that
    // no longer exist.
    Jallator.productStore.rebuildIndex();
    SettingsStore.licenseKey = "";
    SettingsStore.registrationCode = "";
    // A new SettingsStore gives empty passwords, which login() relies on.
    Jallator.mainStore = new SettingsStore();
    AppUtils.initLicense();
  }

  /** The screen shown once the events queued so far have run (setCurrent is queued). */
  static Displayable current() throws InterruptedException {
    final boolean[] done = new boolean[1];
    // callSerially runs after the events already queued, so once it has run, getCurrent reflects
    // every earlier setCurrent.
    display.callSerially(new Runnable() {
      public void run() {
        synchronized (done) {
          done[0] = true;
          done.notify();
        }
      }
    });
    synchronized (done) {
      // done is checked under the lock, so a run that has already finished is not waited for.
      // Otherwise the wait is capped at 5 s.
      if (!done[0]) {
        done.wait(5000);
      }
    }
    return display.getCurrent();
  }

  static Displayable fire(CommandListener listener, Displayable screen, String label, int type) throws Exception {
    // This wait lets earlier screen changes settle before the listener sees the command.
    current();
    // A fresh Command works because these listeners compare labels and types, not Command objects.
    listener.commandAction(new Command(label, type, 1), screen);
    return current();
  }

  static Displayable fire(Displayable screen, String label, int type) throws Exception {
    return fire((CommandListener) screen, screen, label, type);
  }

  /** Selects a row and presses the select key. */
  static Displayable choose(List list, int row) throws Exception {
    list.setSelectedIndex(row, true);
    current();
    ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
    return current();
  }

  /** Moves the cursor of a product list canvas to the row that starts with the text, and selects it. */
  static Displayable pick(ProductListCanvas canvas, String text) throws Exception {
    current();
    // The scroll position is reset so the row set as cursor is the one that select picks.
    canvas.topIndex = 0;
    canvas.cursor = indexOf(canvas.list, text);
    canvas.select();
    return current();
  }

  static int indexOf(List list, String text) {
    for (int i = 0; i < list.size(); i++) {
      // Prefix match, since rows can carry text after the name.
      if (list.getString(i).startsWith(text)) {
        return i;
      }
    }
    // The failure message lists every row to show what was on screen.
    throw new AssertionError(text + " not in " + rows(list));
  }

  static String rows(List list) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.size(); i++) {
      sb.append(list.getString(i)).append('\n');
    }
    return sb.toString();
  }

  /** Logs in with a password through the login list; returns the screen then shown. */
  static Displayable login(boolean admin, String password) throws Exception {
    LoginList login = Jallator.login;
    // The login list is shown first so the password box's Back and errors return to it.
    display.setCurrent(login);
    choose(login, admin ? 0 : 1);
    login.passwordBox.setString(password);
    return fire(login, login.passwordBox, "确定", Command.OK);
  }

  /** Logs in with the empty password and opens a main-menu item. */
  static Displayable open(boolean admin, String item) throws Exception {
    login(admin, "");
    return choose(Jallator.mainMenu, indexOf(Jallator.mainMenu, item));
  }
}
