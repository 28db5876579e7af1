package jallator;

import java.util.Date;

public class SalesSummary
{
  Date     date = new Date();
  String   name;
  int      priceA;
  int      unitsA;
  int      unitsB;
  int      priceB;
  boolean  flagged;

  public int firstTotal()
  {
    return MoneyFormat.multiplyCents(priceA, unitsA);
  }

  public int secondTotal()
  {
    return MoneyFormat.multiplyCents(unitsB, priceB);
  }

  public int total()
  {
    return firstTotal() + secondTotal();
  }

  public void copyFrom(SalesSummary other)
  {
    this.date.setTime(other.date.getTime());
    this.name    = other.name;
    this.priceA  = other.priceA;
    this.unitsA  = other.unitsA;
    this.unitsB  = other.unitsB;
    this.priceB  = other.priceB;
    this.flagged = other.flagged;
  }
}
