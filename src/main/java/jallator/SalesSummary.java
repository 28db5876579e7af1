/*
 * One sale or purchase line: a unit price and count plus a pack price and count. Each pair is
 * multiplied with multiplyCents, and total is the sum of the two. copyFrom copies every field,
 * setting the time on this object's own Date instead of taking other's.
 */
package jallator;

import java.util.Date;

public class SalesSummary
{
  Date     date = new Date();
  String   name;
  int      unitPrice;
  int      units;
  int      packPrice;
  int      packs;
  boolean  flagged;

  public int unitsTotal()
  {
    return MoneyFormat.multiplyCents(unitPrice, units);
  }

  public int packsTotal()
  {
    return MoneyFormat.multiplyCents(packPrice, packs);
  }

  public int total()
  {
    return unitsTotal() + packsTotal();
  }

  public void copyFrom(SalesSummary other)
  {
    this.date.setTime(other.date.getTime());
    this.name      = other.name;
    this.unitPrice = other.unitPrice;
    this.units     = other.units;
    this.packPrice = other.packPrice;
    this.packs     = other.packs;
    this.flagged   = other.flagged;
  }
}
