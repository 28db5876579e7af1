/*
 * Acts as the MIDlet entry point and holds the application's shared stores and screens in static
 * fields that other classes reach through the class. Construction shows a splash screen. Its OK
 * command creates the login screen and a progress screen with this registered as its
 * ActionCallback; runAction then loads every store once and stops the progress timer. shutdown
 * clears the statics before ending the MIDlet. seedData and clearStores work on the stores that
 * loadStores creates, so loadStores must have run first.
 */
package jallator;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Jallator extends MIDlet
    implements CommandListener, ActionCallback
{

	public Jallator()
	{
		okCommand = new Command("\u786E\u5B9A", Command.OK, 1);
		progressScreen = null;
		initStarted = false;
		splash = null;
		// Other classes obtain the Display through Jallator.instance, so it is set before any
		// screen is built.
		instance = this;
		try
		{
			initialize();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The lifecycle methods are empty; all setup happens in the constructor and the command
	 * callbacks.
	 */
	public void startApp()
	{
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}

	public static void shutdown()
	{
		startTime = null;
		mainStore = null;
		productStore = null;
		salesStore = null;
		purchaseStore = null;
		soldStore = null;
		contactStore = null;
		login = null;
		mainMenu = null;
		categoryStore = null;
		// destroyApp does nothing here, so notifyDestroyed is what ends the MIDlet. instance is
		// cleared last because both calls go through it.
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	private void initialize()
		throws Exception
	{
		startTime = new Date();
		mainStore = new SettingsStore();
		AppUtils.initLicense();
		splash = new SplashCanvas(login);
		splash.setCommandListener(this);
		splash.addCommand(okCommand);
		Display.getDisplay(this).setCurrent(splash);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if(command == okCommand)
		{
			login = new LoginList();
			progressScreen = null;
			// The progress screen receives login along with its message, and it reports back to
			// this object through runAction.
			progressScreen = new ProgressScreen(login, "\u6B63\u5728\u521D\u59CB\u5316...");
			progressScreen.setListener(this);
			Display.getDisplay(this).setCurrent(progressScreen);
			progressScreen.startTimer();
		}
	}

	public void runAction()
	{
		// initStarted ensures loading happens once, even if runAction is called again.
		if(!initStarted)
		{
			initStarted = true;
			// run() is called directly, so loading happens on the calling thread
			new InitThread(this).run();
		}
	}

	void finishInit()
	{
		// This needs progressScreen still set; the field is cleared only afterwards. It runs after
		// loadStores.
		progressScreen.stopTimer();
		progressScreen = null;
	}

	void loadStores()
	{
		productStore = new ProductStore();
		salesStore = new SalesStore("sales");
		purchaseStore = new SalesStore("purchases");
		soldStore = new SalesStore("sold");
		contactStore = new NameRecordStore("contacts");
		mainMenu = new MainMenu();
		categoryStore = new CategoryStore();
	}

	static void clearStores()
	{
		// Deletes four record stores; soldStore and contactStore are kept.
		productStore.deleteStore();
		categoryStore.deleteStore();
		salesStore.deleteStore();
		purchaseStore.deleteStore();
	}

	static void seedData()
	{
		// The arguments are name, unit price, pack price and units per pack. Twelve products are
		// added, and then four categories of three items each, whose item names are the same
		// strings as the products added here.
		addProduct("\u53EF\u4E50", 125, 750, 600);
		addProduct("\u767E\u4E8B", 125, 750, 600);
		addProduct("\u6A59\u5B50", 100, 700, 600);
		addProduct("\u4E07\u5B9D\u8DEF", 100, 950, 1000);
		addProduct("\u6E29\u65AF\u987F", 100, 950, 1000);
		addProduct("\u9A86\u9A7C", 100, 950, 1000);
		addProduct("\u9ED1\u5496\u5561", 175, 0, 0);
		addProduct("\u62FF\u94C1", 225, 0, 0);
		addProduct("\u5361\u5E03\u5947\u8BFA", 175, 0, 0);
		addProduct("\u82F9\u679C\u6D3E", 75, 0, 0);
		addProduct("\u8292\u679C\u6D3E", 95, 0, 0);
		addProduct("\u86CB\u9EC4\u6D3E", 80, 0, 0);
		String soda[] = {
			"\u53EF\u4E50", "\u767E\u4E8B", "\u6A59\u5B50"
		};
		addCategory("\u82CF\u6253", soda);
		String cigarettes[] = {
			"\u4E07\u5B9D\u8DEF", "\u6E29\u65AF\u987F", "\u9A86\u9A7C"
		};
		addCategory("\u9999\u70DF", cigarettes);
		String pies[] = {
			"\u82F9\u679C\u6D3E", "\u8292\u679C\u6D3E", "\u86CB\u9EC4\u6D3E"
		};
		addCategory("\u6D3E", pies);
		String coffee[] = {
			"\u9ED1\u5496\u5561", "\u62FF\u94C1", "\u5361\u5E03\u5947\u8BFA"
		};
		addCategory("\u5496\u5561", coffee);
	}

	public static void addCategory(String name, String items[])
	{
		NamedList cat = new NamedList();
		// Both names and items are upper-cased, as addProduct does, so a category's item names
		// equal the stored product names.
		cat.name = name.toUpperCase();
		cat.values = new String[items.length];
		for(int i = 0; i < items.length; i++)
		{
			cat.values[i] = items[i].toUpperCase();
		}

		categoryStore.saveNew(cat);
	}

	public static void addProduct(String name, int unitPrice, int packPrice, int unitsPerPack)
	{
		ProductEntry entry = new ProductEntry();
		entry.unitPrice = unitPrice;
		entry.packPrice = packPrice;
		entry.unitsPerPack = unitsPerPack;
		entry.productName = name.toUpperCase();
		productStore.saveNewItem(entry);
	}

	Command okCommand;
	ProgressScreen progressScreen;
	boolean initStarted = false;
	SplashCanvas splash;
	static Jallator instance;
	static SettingsStore mainStore;
	static ProductStore productStore;
	static SalesStore salesStore;
	static SalesStore purchaseStore;
	static SalesStore soldStore;
	static MainMenu mainMenu;
	static LoginList login;
	static NameRecordStore contactStore;
	static Date startTime;
	static CategoryStore categoryStore;

	/**
	 * Holds the Jallator to load. run calls loadStores and then finishInit, in that order.
	 */
	static class InitThread extends Thread
	{

		public void run()
		{
			outer.loadStores();
			outer.finishInit();
		}

		private final Jallator outer;

		InitThread(Jallator jallator)
		{
			outer = jallator;
		}
	}

}
