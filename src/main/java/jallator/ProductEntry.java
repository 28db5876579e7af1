package jallator;

public class ProductEntry
{
  public String productName;
  public String   notes;
  public int      quantity;
  public int      price;
  public int      cost;
  public int      adjustQty;
  public int      adjustAmount;
  public int      adjustPrice;
  public int      adjustCost;
  public int      stockQty;
  public boolean  isEdit;
  public int      adjustTotal;
  public int      adjustOther;

  public ProductEntry()
  {
    this.productName = null;
    this.notes       = null;

    reset();
  }

  public ProductEntry(ProductEntry other)
  {
    this.productName = other.productName;
    this.notes       = other.notes;
    this.quantity    = other.quantity;
    this.price       = other.price;
    this.cost        = other.cost;
    this.adjustQty   = other.adjustQty;
    this.adjustAmount    = other.adjustAmount;
    this.adjustPrice = other.adjustPrice;
    this.adjustCost  = other.adjustCost;
    this.stockQty    = other.stockQty;
    this.isEdit      = other.isEdit;
    this.adjustTotal = other.adjustTotal;
    this.adjustOther = other.adjustOther;
  }

  public ProductEntry(String name, int quantity)
  {
    this.productName = name;
    this.notes       = "";
    this.quantity    = quantity;
    this.price       = 0;
    this.cost        = 0;
    this.adjustCost  = 0;
    this.stockQty    = 0;
    this.isEdit      = false;

    resetAdjustments();
  }

  public ProductEntry(
    String productName,
    int quantity,
    int price,
    int cost)
  {
    this.productName = productName;
    this.notes       = "";
    this.quantity    = quantity;
    this.price       = price;
    this.cost        = cost;
    this.adjustCost  = 0;
    this.stockQty    = 0;
    this.isEdit      = false;

    resetAdjustments();
  }

  public void reset()
  {
    this.productName = "";
    this.notes       = "";
    this.quantity    = 0;
    this.price       = 0;
    this.cost        = 0;
    this.adjustCost  = 0;
    this.stockQty    = 0;

    resetAdjustments();
  }

  public void resetAdjustments()
  {
    this.adjustQty   = 0;
    this.adjustAmount    = 0;
    this.adjustPrice = 0;
    this.adjustOther = 0;
    this.adjustTotal = 0;
  }

  public boolean hasPrice()
  {
    return (this.price != 0);
  }
}
