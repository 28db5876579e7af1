/*
 * Checks start-up and navigation: the splash leads to the login list with the stores loaded, and
 * login accepts only the password of the chosen role. It also checks that each main-menu item
 * opens its screen, that administrator-only items are refused to a user, and that help has ten
 * pages.
 */
package jallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest extends MidletTestCase {

  @Test
  public void splashOkLoadsTheStoresAndShowsTheLogin() throws Exception {
    assertTrue(splash instanceof SplashCanvas);
    assertSame(Jallator.login, afterSplash);
    assertNotNull(Jallator.productStore);
    assertNotNull(Jallator.categoryStore);
    assertNotNull(Jallator.mainMenu);
    List login = Jallator.login;
    assertEquals("管理员\n普通用户\n", rows(login));
  }

  @Test
  public void loginNeedsTheRightPassword() throws Exception {
    // The passwords are set on the loaded settings so that the two roles' passwords differ.
    Jallator.mainStore.adminPassword = "1234";
    Jallator.mainStore.userPassword = "99";

    // The user's password is refused for the administrator login, and OK goes back to the login
    // list.
    Displayable refused = login(true, "99");
    assertTrue(refused instanceof InfoForm);
    fire(refused, "确定", Command.OK);
    assertSame(Jallator.login, current());

    assertSame(Jallator.mainMenu, login(true, "1234"));
    assertTrue(AccessControl.isAdmin);
    assertSame(Jallator.mainMenu, login(false, "99"));
    assertTrue(!AccessControl.isAdmin);
  }

  @Test
  public void mainMenuOpensEveryScreenAndKeepsTheAdministratorItemsFromAUser() throws Exception {
    String[] items = {"销售点", "库存控制", "产品管理", "类别管理", "销售报告", "购买报告", "系统", "帮助"};
    Class[] screens = {StockControlForm.class, InventoryMenu.class, ProductList.class, CategoryList.class,
        RetailReportMenu.class, PurchaseReportScreen.class, SystemSettingsForm.class, HelpList.class};
    for (int i = 0; i < items.length; i++) {
      // The administrator gets the screen for every item.
      assertEquals(items[i], screens[i], open(true, items[i]).getClass());
    }
    for (int i = 0; i < items.length; i++) {
      // A user gets an Alert for 产品管理, 类别管理 and 系统, and the same screen as the administrator for
      // every other item.
      Class expected = (i == 2 || i == 3 || i == 6) ? Alert.class : screens[i];
      assertEquals(items[i], expected, open(false, items[i]).getClass());
    }
  }

  @Test
  public void helpOpensTenPages() throws Exception {
    HelpList help = (HelpList) open(false, "帮助");
    assertEquals(10, help.size());
    for (int i = 0; i < 10; i++) {
      HelpScreen page = (HelpScreen) choose(help, i);
      // Each page holds real text of over 50 characters, and 返回 returns to the list.
      assertTrue(page.getString().length() > 50);
      assertSame(help, fire(page, "返回", Command.BACK));
    }
  }
}
