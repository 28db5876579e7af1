/*
 * Plain data holder for one product's prices, pack size, stock counts, reorder level, costs and
 * post-purchase quantities. The no-argument constructor and reset give empty strings and zero
 * numbers, the copy constructor copies each field, and the name-and-price constructors zero the
 * costs and then clear the stock fields through resetStock.
 */
package jallator;

public class ProductEntry
{
  public String productName;
  public String   notes;
  public int      unitPrice;
  public int      packPrice;
  public int      unitsPerPack;
  public int      unitsInStock;
  public int      packsInStock;
  public int      reorderLevel;
  public int      unitCost;
  public int      packCost;
  public boolean  reorderInPacks;
  public int      unitsAfterPurchase;
  public int      packsAfterPurchase;

  public ProductEntry()
  {
    // Both strings are overwritten with empty strings by reset, and reorderInPacks keeps its
    // default false.
    this.productName = null;
    this.notes       = null;

    reset();
  }

  /**
   * Every field is copied one by one, so changes to either object's numbers do not affect the
   * other; other must not be null.
   */
  public ProductEntry(ProductEntry other)
  {
    this.productName = other.productName;
    this.notes       = other.notes;
    this.unitPrice   = other.unitPrice;
    this.packPrice   = other.packPrice;
    this.unitsPerPack = other.unitsPerPack;
    this.unitsInStock = other.unitsInStock;
    this.packsInStock = other.packsInStock;
    this.reorderLevel = other.reorderLevel;
    this.unitCost    = other.unitCost;
    this.packCost    = other.packCost;
    this.reorderInPacks = other.reorderInPacks;
    this.unitsAfterPurchase = other.unitsAfterPurchase;
    this.packsAfterPurchase = other.packsAfterPurchase;
  }

  /**
   * Pack price and pack size are set to zero here, and notes becomes an empty string rather than
   * null.
   */
  public ProductEntry(String name, int unitPrice)
  {
    this.productName = name;
    this.notes       = "";
    this.unitPrice   = unitPrice;
    this.packPrice   = 0;
    this.unitsPerPack = 0;
    this.unitCost    = 0;
    this.packCost    = 0;
    this.reorderInPacks = false;

    resetStock();
  }

  public ProductEntry(
    String productName,
    int unitPrice,
    int packPrice,
    int unitsPerPack)
  {
    this.productName = productName;
    this.notes       = "";
    this.unitPrice   = unitPrice;
    this.packPrice   = packPrice;
    this.unitsPerPack = unitsPerPack;
    this.unitCost    = 0;
    this.packCost    = 0;
    this.reorderInPacks = false;

    resetStock();
  }

  /**
   * reorderInPacks is left unchanged, so a reused entry keeps its previous reorder mode.
   */
  public void reset()
  {
    this.productName = "";
    this.notes       = "";
    this.unitPrice   = 0;
    this.packPrice   = 0;
    this.unitsPerPack = 0;
    this.unitCost    = 0;
    this.packCost    = 0;

    resetStock();
  }

  /**
   * Only quantities and the reorder level are cleared; name, notes, prices and costs stay as they
   * are.
   */
  public void resetStock()
  {
    this.unitsInStock = 0;
    this.packsInStock = 0;
    this.reorderLevel = 0;
    this.packsAfterPurchase = 0;
    this.unitsAfterPurchase = 0;
  }

  /**
   * Only packPrice is tested: an entry with unitPrice 5 and packPrice 0 returns false.
   */
  public boolean hasPrice()
  {
    return (this.packPrice != 0);
  }
}
