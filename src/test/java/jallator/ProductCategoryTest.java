/*
 * Drives the product and category management screens through the harness inherited from
 * MidletTestCase. Each test fills form fields, fires commands by label and type, and then checks
 * both the rows on screen and the stores behind them. Names are saved upper-cased, and prices are
 * kept in hundredths, so "1.25" is held as 125. One test adds, views, edits and deletes products,
 * and a second does the same for categories and for assigning products to them. A third checks
 * that empty names, and names repeated in any letter case, are refused.
 */
package jallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class ProductCategoryTest extends MidletTestCase {

  /**
   * Fills all three product fields and fires the 保存 OK command, then returns the screen shown
   * next: the product list on success, or an InfoForm on refusal.
   */
  static Displayable saveProduct(ProductForm form, String name, String unitPrice, String packPrice) throws Exception {
    form.nameField.setString(name);
    form.unitPriceField.setString(unitPrice);
    form.packPriceField.setString(packPrice);
    return fire(form, "保存", Command.OK);
  }

  /**
   * Works like saveProduct for the one-field category form; a rename through the same form also
   * goes back to the category list.
   */
  static Displayable saveCategory(AddCategoryForm form, String name) throws Exception {
    form.nameField.setString(name);
    return fire(form, "保存", Command.OK);
  }

  @Test
  public void productsAreAddedViewedEditedAndDeleted() throws Exception {
    ProductList products = (ProductList) open(true, "产品管理");
    // Menu row 0 opens a blank product form, and after a save the product list itself comes back.
    assertSame(products, saveProduct((ProductForm) choose(products, 0), "coke", "1.25", "7.50"));
    saveProduct((ProductForm) choose(products, 0), "pepsi", "1", "6");
    // The category is written straight to the store so that deleting COKE later can be seen to
    // remove it from the category as well.
    Jallator.addCategory("苏打", new String[] {"COKE", "PEPSI"});

    // Row 3 shows the products read-only; each row shows the unit and pack price as entered, so
    // "1" stays without decimals.
    ProductListCanvas list = (ProductListCanvas) choose(products, 3);
    assertEquals("COKE (1.25, 7.50)\nPEPSI (1, 6)\n", rows(list.list));
    ProductForm view = (ProductForm) pick(list, "COKE");
    assertEquals("1.25", view.unitPriceField.getString());
    assertSame(products, fire(view, "返回", Command.BACK));

    // Row 1 opens the same form for editing, and "1.50" is saved as 150 hundredths.
    ProductForm edit = (ProductForm) pick((ProductListCanvas) choose(products, 1), "COKE");
    edit.unitPriceField.setString("1.50");
    assertSame(products, fire(edit, "保存", Command.OK));
    assertEquals("COKE (1.50, 7.50)\nPEPSI (1, 6)\n", rows(products.items));
    assertEquals(150, Jallator.productStore.getItemByName("COKE").unitPrice);

    // Row 2 asks for confirmation before deleting; after 是 the product is gone from the store, and
    // 苏打 keeps only PEPSI.
    ConfirmBox confirm = (ConfirmBox) pick((ProductListCanvas) choose(products, 2), "COKE");
    assertSame(products, fire(confirm, "是", Command.OK));
    assertEquals("PEPSI (1, 6)\n", rows(products.items));
    assertEquals(-1, Jallator.productStore.indexOf("COKE"));
    String[] soda = Jallator.categoryStore.loadByName("苏打").values;
    assertEquals(1, soda.length);
    assertEquals("PEPSI", soda[0]);
  }

  @Test
  public void categoriesAreAddedRenamedAssignedViewedAndDeleted() throws Exception {
    Jallator.addProduct("coke", 125, 750, 600);
    Jallator.addProduct("pepsi", 100, 600, 600);
    CategoryList categories = (CategoryList) open(true, "类别管理");
    assertSame(categories, saveCategory((AddCategoryForm) choose(categories, 0), "drinks"));
    saveCategory((AddCategoryForm) choose(categories, 0), "snacks");

    // Row 1 of the category menu renames: DRINKS becomes SODA in place and keeps its first
    // position ahead of SNACKS.
    assertSame(categories, saveCategory((AddCategoryForm) pick((ProductListCanvas) choose(categories, 1), "DRINKS"), "soda"));
    assertTrue(Jallator.categoryStore.containsName("SODA"));
    assertFalse(Jallator.categoryStore.containsName("DRINKS"));
    assertEquals("SODA\nSNACKS\n", rows(categories.categoryList));

    // Row 4 assigns products: each 增加项目 opens a product picker, picking returns to the assign
    // form, and its 确定 goes back to the category picker.
    ProductAssignForm assign = (ProductAssignForm) pick((ProductListCanvas) choose(categories, 4), "SODA");
    pick((ProductListCanvas) fire(assign, "增加项目", Command.ITEM), "PEPSI");
    pick((ProductListCanvas) fire(assign, "增加项目", Command.ITEM), "COKE");
    assertSame(categories.picker, fire(assign, "确定", Command.OK));

    // Row 3 lists the category's products, with COKE first even though PEPSI was added first.
    SimpleListForm items = (SimpleListForm) pick((ProductListCanvas) choose(categories, 3), "SODA");
    assertEquals("COKE\nPEPSI\n", rows(items));

    ConfirmBox confirm = (ConfirmBox) pick((ProductListCanvas) choose(categories, 2), "SNACKS");
    assertSame(categories, fire(confirm, "是", Command.OK));
    assertFalse(Jallator.categoryStore.containsName("SNACKS"));
    assertEquals("SODA\n", rows(categories.categoryList));
  }

  @Test
  public void emptyAndRepeatedNamesAreRefused() throws Exception {
    ProductList products = (ProductList) open(true, "产品管理");
    ProductForm form = (ProductForm) choose(products, 0);
    // An empty name brings an InfoForm instead of a save.
    assertTrue(saveProduct(form, "", "1", "6") instanceof InfoForm);
    saveProduct((ProductForm) choose(products, 0), "coke", "1", "6");
    // "COKE" matches the stored "coke" whatever the letter case, so the save is refused and the
    // first price, 100, stays.
    Displayable refused = saveProduct((ProductForm) choose(products, 0), "COKE", "2", "9");
    assertTrue(refused instanceof InfoForm);
    // OK on the refusal returns to the instance the first choose gave, so the menu hands out the
    // same ProductForm each time.
    assertSame(form, fire(refused, "确定", Command.OK));
    assertEquals(1, Jallator.productStore.count());
    assertEquals(100, Jallator.productStore.getItemByName("COKE").unitPrice);

    CategoryList categories = (CategoryList) open(true, "类别管理");
    AddCategoryForm editor = (AddCategoryForm) choose(categories, 0);
    assertTrue(saveCategory(editor, "") instanceof InfoForm);
    saveCategory((AddCategoryForm) choose(categories, 0), "soda");
    // "Soda" repeats "soda" and is refused, which leaves one category.
    assertTrue(saveCategory((AddCategoryForm) choose(categories, 0), "Soda") instanceof InfoForm);
    assertEquals(1, Jallator.categoryStore.count());

    Jallator.addCategory("beverage", new String[] {"COKE"});
    // The category list is opened again so that it shows BEVERAGE, which was added straight to the
    // store.
    categories = (CategoryList) open(true, "类别管理");
    editor = (AddCategoryForm) pick((ProductListCanvas) choose(categories, 1), "BEVERAGE");
    // Renaming BEVERAGE to an existing name is refused, and the category keeps both its name and
    // its COKE entry.
    assertTrue(saveCategory(editor, "soda") instanceof InfoForm);
    assertEquals("BEVERAGE\nSODA\n", rows(categories.categoryList));
    assertEquals("COKE", Jallator.categoryStore.loadByName("BEVERAGE").values[0]);
    assertEquals(2, Jallator.categoryStore.count());
    // Saving a category under its own name is not a clash, so the save goes through and returns to
    // the list.
    assertSame(categories, saveCategory(editor, "beverage"));
  }
}
