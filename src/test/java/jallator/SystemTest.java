/*
 * Works through the system menu as administrator. It covers clearing products, sales by date
 * range, purchases and categories, changing a password, managing SMS contacts, registration, and
 * the memory info. The stores are checked directly after each step, and settings are reread
 * through a new SettingsStore to show what was saved.
 */
package jallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class SystemTest extends MidletTestCase {

  /**
   * Answers 是 on a confirmation box and returns whatever that shows next.
   */
  static Displayable yes(Displayable confirm) throws Exception {
    return fire((ConfirmBox) confirm, "是", Command.OK);
  }

  @Test
  public void clearingEmptiesProductsSalesPurchasesAndCategories() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    Jallator.addCategory("苏打", new String[] {"COKE"});
    // Puts sales at 15:00 and purchases at 9:00 on each of the last three days; with the second
    // sale today below, that makes four sales and three purchases.
    for (int day = 2; day >= 0; day--) {
      ReportTest.record(Jallator.salesStore, ReportTest.at(day, 15), "COKE", 125, 100, 0, 0);
      ReportTest.record(Jallator.purchaseStore, ReportTest.at(day, 9), "COKE", 90, 100, 0, 0);
    }
    ReportTest.record(Jallator.salesStore, ReportTest.at(0, 16), "COKE", 125, 100, 0, 0);
    SystemSettingsForm system = (SystemSettingsForm) open(true, "系统");

    // Row 0 clears products; the category stays but loses its product list.
    yes(choose(system, 0));
    assertEquals(0, Jallator.productStore.count());
    assertEquals(1, Jallator.categoryStore.count());
    assertNull(Jallator.categoryStore.loadByName("苏打").values);

    DateRangeList days = (DateRangeList) choose(system, 1);
    // The sales dates are listed once each, giving three days.
    assertEquals(3, days.size());
    // Row 2 to row 2 covers today alone, which holds two of the four sales.
    choose(days, 2);
    yes(choose(days, 2));
    assertEquals(2, Jallator.salesStore.count());
    days = (DateRangeList) choose(system, 1);
    assertEquals(2, days.size());
    choose(days, 0);
    yes(choose(days, 1));
    assertEquals(0, Jallator.salesStore.count());
    // With no sales left, row 1 shows an InfoForm instead of a date list.
    assertTrue(choose(system, 1) instanceof InfoForm);

    days = (DateRangeList) choose(system, 2);
    choose(days, 0);
    // Rows 0 to 2 cover all three purchase days.
    yes(choose(days, 2));
    assertEquals(0, Jallator.purchaseStore.count());

    // the categories are counted, not the products
    yes(choose(system, 3));
    assertEquals(0, Jallator.categoryStore.count());
    Jallator.addProduct("coke", 125, 750, 600);
    assertTrue(choose(system, 3) instanceof InfoForm);
  }

  @Test
  public void aNewPasswordIsNeededAtTheNextLogin() throws Exception {
    // Row 4 opens the password list; row 1 is the user password, entered in passwordBox.
    PasswordList passwords = (PasswordList) choose((SystemSettingsForm) open(true, "系统"), 4);
    choose(passwords, 1);
    passwords.passwordBox.setString("777");
    assertTrue(fire(passwords, passwords.passwordBox, "确定", Command.OK) instanceof InfoForm);
    // A fresh SettingsStore reads the stored settings, which shows the new password was saved and
    // not only held in memory.
    assertEquals("777", new SettingsStore().userPassword);

    // An empty password is now refused for the user, while the administrator's password, left
    // unchanged, still accepts an empty one.
    assertTrue(login(false, "") instanceof InfoForm);
    assertSame(Jallator.mainMenu, login(false, "777"));
    assertSame(Jallator.mainMenu, login(true, ""));
  }

  @Test
  public void contactsAreAddedEditedAndDeleted() throws Exception {
    ContactListScreen contacts = (ContactListScreen) choose((SystemSettingsForm) open(true, "系统"), 5);
    String[][] added = {{"ANA", "+15550001"}, {"BEN", "+15550002"}};
    for (int i = 0; i < added.length; i++) {
      // 增加 opens the editor, and 保存 fired on the editor returns to the list.
      assertSame(contacts.editor, fire(contacts, "增加", Command.SCREEN));
      contacts.nameField.setString(added[i][0]);
      contacts.phoneField.setString(added[i][1]);
      assertSame(contacts, fire(contacts, contacts.editor, "保存", Command.OK));
    }
    assertEquals("ANA(+15550001)\nBEN(+15550002)\n", rows(contacts));

    // Edit and delete act on the selected row.
    contacts.setSelectedIndex(0, true);
    fire(contacts, "编辑", Command.SCREEN);
    assertEquals("+15550001", contacts.phoneField.getString());
    contacts.phoneField.setString("+15550009");
    fire(contacts, contacts.editor, "保存", Command.OK);
    contacts.setSelectedIndex(1, true);
    yes(fire(contacts, "删除", Command.SCREEN));
    assertEquals("ANA(+15550009)\n", rows(contacts));

    fire(contacts, "增加", Command.SCREEN);
    contacts.nameField.setString("");
    assertTrue(fire(contacts, contacts.editor, "保存", Command.OK) instanceof InfoForm);
    // Counting newlines counts rows: the empty name was refused, so one contact remains.
    assertEquals(1, rows(contacts).length() - rows(contacts).replace("\n", "").length());
  }

  @Test
  public void aWrongRegistrationCodeStaysUnregisteredAtTheNextStart() throws Exception {
    RegisterForm register = (RegisterForm) choose((SystemSettingsForm) open(true, "系统"), 8);
    register.nameField.setString("SHOP");
    InfoForm id = (InfoForm) fire(register, "获取 ID", Command.ITEM);
    // The ID text ends with the key built from the shop name.
    assertTrue(id.body.getText().endsWith(AppUtils.buildLicenseKey("SHOP")));
    fire(id, "确定", Command.OK);
    register.codeField.setString("99999");
    fire(register, "保存", Command.OK);

    // The static fields are blanked and the settings reloaded, as at a new start, so that
    // initLicense reads what 保存 stored.
    SettingsStore.licenseKey = "";
    SettingsStore.registrationCode = "";
    Jallator.mainStore = new SettingsStore();
    AppUtils.initLicense();
    assertEquals("SHOP", SettingsStore.licenseKey);
    assertEquals("99999", SettingsStore.registrationCode);
    // The code 99999 is kept but does not register the copy, which stays an evaluation copy.
    assertFalse(AppUtils.registered);
    assertEquals("评估副本", AppUtils.licenseStatus);
  }

  @Test
  public void memoryInfoShowsTheFreeRmsAndHeap() throws Exception {
    Alert info = (Alert) choose((SystemSettingsForm) open(true, "系统"), 6);
    // Row 6 shows an Alert with the free RMS and heap.
    assertTrue(info.getString(), info.getString().startsWith("可用记忆:\nRMS = "));
    assertTrue(info.getString(), info.getString().indexOf("栈堆 = ") > 0);
  }
}
