/*
 * Runs purchases, sales and stock edits through the point-of-sale and stock-control screens, then
 * checks the stock, costs and records they leave. Products are added straight to the store with
 * prices and pack size in hundredths, and stock is set through setStock. Each line is picked from
 * a category picker and entered on a SaleForm. The lines collect in a ProjectListScreen, whose 确定
 * ends the sale or purchase. Other tests cover the stock and reorder lists, the price list, and a
 * line with no quantity.
 */
package jallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class StockSaleTest extends MidletTestCase {

  /** In the product picker shown, chooses 所有 and the product. */
  static SaleForm pickProduct(Displayable picker, String name) throws Exception {
    // Row 0 of the picker is 所有, the list of every product.
    return (SaleForm) pick((ProductListCanvas) choose((CategoryPicker) picker, 0), name);
  }

  static Displayable addLine(SaleForm form, String unitPrice, String units, String packs) throws Exception {
    form.unitPriceField.setString(unitPrice);
    form.unitsField.setString(units);
    form.packsField.setString(packs);
    return fire(form, "确定", Command.OK);
  }

  static void setStock(String name, int units, int packs, int reorder, boolean inPacks) {
    // Stock values are in hundredths, so 200 units is 2u; the last flag says whether the reorder
    // level counts packs.
    Jallator.productStore.setValues(Jallator.productStore.indexOf(name), units, packs, reorder, inPacks);
  }

  @Test
  public void purchaseAddsStockAndKeepsTheLastCosts() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    Jallator.addProduct("pepsi", 100, 600, 600);
    InventoryMenu stock = (InventoryMenu) open(false, "库存控制");
    // 12u at 0.90 gives the line COKE = 10.80.
    ProjectListScreen purchase = (ProjectListScreen) addLine(pickProduct(choose(stock, 1), "COKE"), "0.90", "12", "");
    assertEquals("购买", purchase.getTitle());
    assertEquals("COKE = 10.80\n总数 = 10.80\n", rows(purchase));

    SaleForm total = pickProduct(fire(purchase, "增加", Command.SCREEN), "PEPSI");
    // Selecting the first total option makes the price field the line's total, so 6.00 for 50u is
    // 0.12 a unit, saved below as unit cost 12.
    total.totalGroup.setSelectedIndex(0, true);
    addLine(total, "6.00", "50", "0");
    // The PEPSI line shows its total, 6, and the sum becomes 16.80.
    assertEquals("COKE = 10.80\nPEPSI = 6\n总数 = 16.80\n", rows(purchase));
    assertSame(stock, fire(purchase, "确定", Command.OK));

    ProductEntry pepsi = Jallator.productStore.getItemByName("PEPSI");
    assertEquals(5000, pepsi.unitsInStock);
    assertEquals(12, pepsi.unitCost);
    // The purchase leaves one record per line.
    assertEquals(2, Jallator.purchaseStore.count());
    StockDetailScreen detail = (StockDetailScreen) pick((ProductListCanvas) choose((CategoryPicker) choose(stock, 0), 0), "COKE");
    String shown = rows(detail);
    // The stock detail shows COKE's 12u bought, 12u in stock and the last unit cost of 0.90.
    assertTrue(shown, shown.indexOf(" (units) = 12\n") > 0);
    assertTrue(shown, shown.indexOf("库存(units) = 12\n") > 0);
    assertTrue(shown, shown.indexOf("每单位成本 = 0.90\n") > 0);
  }

  @Test
  public void saleTakesStockOffAndWorksOutTheChange() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    Jallator.addProduct("pepsi", 100, 600, 600);
    // COKE starts at 2u and 3p, and PEPSI at nothing.
    setStock("COKE", 200, 300, 0, false);
    StockControlForm pos = (StockControlForm) open(false, "销售点");
    SaleForm form = pickProduct(choose(pos, 0), "COKE");
    // The sale form starts with the product's stored prices.
    assertEquals("1.25", form.unitPriceField.getString());
    assertEquals("7.50", form.packPriceField.getString());
    ProjectListScreen sale = (ProjectListScreen) addLine(form, "1.25", "5", "1");
    addLine(pickProduct(fire(sale, "增加", Command.SCREEN), "PEPSI"), "1", "1", "");
    assertEquals("销售", sale.getTitle());
    // COKE is 5u at 1.25 = 6.25 plus 1p at 7.50, making 13.75; with PEPSI's 1 the total is 14.75.
    assertEquals("COKE = 13.75\nPEPSI = 1\n总数 = 14.75\n", rows(sale));

    ExpenseForm cash = (ExpenseForm) fire(sale, "确定", Command.OK);
    // The cash form receives the sale total, and paying 20 leaves 20 - 14.75 = 5.25.
    assertEquals("14.75", cash.totalField.getString());
    cash.paidField.setString("20");
    InfoForm change = (InfoForm) fire(cash, "确定", Command.OK);
    assertEquals("更改 = 5.25", change.body.getText());
    assertSame(pos, fire(change, "确定", Command.OK));

    // 2 units less 5 runs short: a pack is taken apart into its 6 units
    ProductEntry coke = Jallator.productStore.getItemByName("COKE");
    // Packs are 3 - 1 sold - 1 opened = 1, and units are 2 + 6 - 5 = 3.
    assertEquals(300, coke.unitsInStock);
    assertEquals(100, coke.packsInStock);
    // PEPSI has no pack to open, so its stock goes below zero, to -1u.
    assertEquals(-100, Jallator.productStore.getItemByName("PEPSI").unitsInStock);
    // The sale leaves one sales record per line.
    assertEquals(2, Jallator.salesStore.count());
  }

  @Test
  public void administratorEditsStockAndAUserIsRefused() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    setStock("COKE", 300, 0, 0, false);
    InventoryMenu stock = (InventoryMenu) open(true, "库存控制");
    CategoryPicker picker = (CategoryPicker) choose(stock, 2);
    StockEditForm edit = (StockEditForm) pick((ProductListCanvas) choose(picker, 0), "COKE");
    // Stock of 300 shows as "3"; the edit sets 10u, 2p and a reorder level of 1 counted in packs
    // (option 1).
    assertEquals("3", edit.unitsField.getString());
    edit.unitsField.setString("10");
    edit.packsField.setString("2");
    edit.reorderField.setString("1");
    edit.reorderUnit.setSelectedIndex(1, true);
    assertSame(picker, fire(edit, "保存", Command.OK));

    ProductEntry coke = Jallator.productStore.getItemByName("COKE");
    assertEquals(1000, coke.unitsInStock);
    assertEquals(200, coke.packsInStock);
    assertEquals(100, coke.reorderLevel);
    assertTrue(coke.reorderInPacks);
    // The edit writes a flagged purchase record holding the change: 10u - 3u = 7u and 2p - 0p =
    // 2p.
    SalesSummary record = Jallator.purchaseStore.loadItem(1);
    assertTrue(record.flagged);
    assertEquals(700, record.units);
    assertEquals(200, record.packs);

    // A user who chooses the stock edit gets an Alert.
    assertTrue(choose((InventoryMenu) open(false, "库存控制"), 2) instanceof Alert);
  }

  @Test
  public void negativeStockIsKeptWhenTheStockEditIsSavedUnchanged() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    setStock("COKE", -150, -50, 0, false);
    InventoryMenu stock = (InventoryMenu) open(true, "库存控制");
    StockEditForm edit = (StockEditForm) pick((ProductListCanvas) choose((CategoryPicker) choose(stock, 2), 0), "COKE");
    // Negative stock shows with its sign and two decimals.
    assertEquals("-1.50", edit.unitsField.getString());
    assertEquals("-0.50", edit.packsField.getString());
    fire(edit, "保存", Command.OK);
    ProductEntry coke = Jallator.productStore.getItemByName("COKE");
    // Saving the form unchanged writes back the same negative values.
    assertEquals(-150, coke.unitsInStock);
    assertEquals(-50, coke.packsInStock);
  }

  @Test
  public void stockListShowsWhatIsInStockAndReorderListWhatIsLow() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    Jallator.addProduct("fanta", 100, 600, 600);
    Jallator.addProduct("pepsi", 100, 600, 600);
    Jallator.addProduct("sprite", 100, 600, 600);
    setStock("COKE", 500, 0, 1000, false);
    setStock("PEPSI", 2000, 0, 1000, false);
    setStock("SPRITE", 900, 100, 100, true);
    InventoryMenu stock = (InventoryMenu) open(false, "库存控制");
    // FANTA, with nothing in stock, appears in neither list; PEPSI, at 20u, is above its reorder
    // level of 10u and stays off the reorder list.
    assertEquals("COKE (5u)\nPEPSI (20u)\nSPRITE (9u, 1p)\n", rows(((ProductListCanvas) choose(stock, 3)).list));
    // SPRITE, at 1p, is listed as low against a reorder level of 1p counted in packs.
    assertEquals("COKE (5u)\nSPRITE (9u, 1p)\n", rows(((ProductListCanvas) choose(stock, 4)).list));
  }

  @Test
  public void priceListShowsEachProductsPrices() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    Jallator.addProduct("globe", 650, 0, 0);
    StockControlForm pos = (StockControlForm) open(false, "销售点");
    ProductListCanvas prices = (ProductListCanvas) choose(pos, 1);
    // GLOBE has no pack price, so only its unit price is shown.
    assertEquals("COKE (1.25, 7.50)\nGLOBE (6.50)\n", rows(prices.list));
  }

  @Test
  public void aLineWithNoQuantityIsRefused() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    StockControlForm pos = (StockControlForm) open(false, "销售点");
    SaleForm form = pickProduct(choose(pos, 0), "COKE");
    // Units left empty and packs of 0 give no quantity, so the line is refused and OK returns to
    // the same form.
    Displayable refused = addLine(form, "1.25", "", "0");
    assertTrue(refused instanceof InfoForm);
    assertSame(form, fire(refused, "确定", Command.OK));
    // Nothing was added to the lines.
    assertEquals(0, pos.pickerForm.lines.size());
  }
}
