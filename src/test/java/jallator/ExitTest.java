/*
 * Checks that logging in as an ordinary user with the empty password and choosing the main-menu
 * exit item clears Jallator.instance and Jallator.productStore.
 */
package jallator;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest extends MidletTestCase {

  @Test
  public void exitFromTheMainMenuEndsTheMidlet() throws Exception {
    login(false, "");
    choose(Jallator.mainMenu, indexOf(Jallator.mainMenu, "退出"));
    assertNull(Jallator.instance);
    assertNull(Jallator.productStore);
  }
}
