/*
 * Builds sales and purchase records straight in the stores, at chosen hours of today or earlier
 * days, then opens the report screens and checks their rows. Prices and quantities are stored in
 * hundredths, so 200 units is 2u and 125 is 1.25. The tests cover the report by product, the
 * report by date range, the limit to today for an unregistered copy, and stock edits in the
 * purchase report. They also cover sending a report by SMS, whose text the SMS connection's send
 * prints to standard output.
 */
package jallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;

public class ReportTest extends MidletTestCase {

  /** Today (or days before) at the hour. */
  static Date at(int daysBefore, int hour) {
    // Uses the default time zone, so a test that changes the zone also moves the date each record
    // falls on.
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_MONTH, -daysBefore);
    cal.set(Calendar.HOUR_OF_DAY, hour);
    return cal.getTime();
  }

  /** A record as the sale and purchase screens write it: prices of the entry, units and packs. */
  static void record(SalesStore store, Date time, String name, int unitPrice, int units, int packPrice, int packs) {
    // The entry's third price argument is 0 and the last flag is false, as for a plain sale or
    // purchase rather than a stock edit.
    store.addRecord(time, new ProductEntry(name, unitPrice, packPrice, 0), units, packs, false);
  }

  /**
   * A range is picked as two rows of the date list, first day then last day; the second pick opens
   * the report.
   */
  static SalesReport rangeReport(DateRangeList dates, int first, int last) throws Exception {
    choose(dates, first);
    return (SalesReport) choose(dates, last);
  }

  @Test
  public void salesByProductListsTheProductsAndTheirRecords() throws Exception {
    // The total works out as 2u at 1.25 = 2.50 plus 1p at 7.50, then 1u at 1.25 later, giving
    // 11.25.
    record(Jallator.salesStore, at(0, 9), "COKE", 125, 200, 750, 100);
    record(Jallator.salesStore, at(0, 10), "PEPSI", 100, 100, 0, 0);
    record(Jallator.salesStore, at(0, 15), "COKE", 125, 100, 0, 0);
    RetailReportMenu reports = (RetailReportMenu) open(false, "销售报告");
    ProductListCanvas products = (ProductListCanvas) choose(reports, 0);
    // Each product with records is listed once, even though COKE has two records.
    assertEquals("COKE\nPEPSI\n", rows(products.list));

    SalesReport report = (SalesReport) pick(products, "COKE");
    // A record with packs gives a second line, so the 9:00 sale shows both a unit line and a pack
    // line.
    assertEquals("总数 = 11.25 pesos\n------------\n产品: COKE\n" + AppUtils.formatDate(new Date()) + ":\n"
        + "1.25 x 2u = 2.50\n7.50 x 1p = 7.50\n1.25 x 1u = 1.25\n", rows(report));
    assertSame(reports, fire(report, "返回", Command.BACK));
  }

  @Test
  public void byDateListsEachDayOnceAndTotalsTheRange() throws Exception {
    TimeZone zone = TimeZone.getDefault();
    // a day is the phone's own: at UTC+8, 15:00 yesterday is already today's date in UTC
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    try {
      record(Jallator.salesStore, at(1, 15), "PEPSI", 100, 300, 0, 0);
      record(Jallator.salesStore, at(0, 9), "COKE", 125, 200, 0, 0);
      record(Jallator.salesStore, at(0, 15), "PEPSI", 100, 100, 0, 0);
      record(Jallator.salesStore, at(0, 16), "COKE", 0, 0, 750, 100);
      DateRangeList dates = (DateRangeList) choose((RetailReportMenu) open(false, "销售报告"), 1);
      // Three records today and one yesterday give two dates, each listed once, oldest first.
      assertEquals(AppUtils.formatDate(at(1, 0)) + "\n" + AppUtils.formatDate(at(0, 0)) + "\n", rows(dates));

      // Row 1 to row 1 covers today alone: COKE 2u at 1.25 plus 1p at 7.50 is 10, and PEPSI 1u at
      // 1 is 1; whole values show without decimals.
      SalesReport report = rangeReport(dates, 1, 1);
      assertEquals("总数 = 11\n------------\n COKE = 10\n PEPSI = 1\n", rows(report));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void anUnregisteredCopyReportsOnlyToday() throws Exception {
    // The test relies on registration being off.
    assertTrue(!AppUtils.registered);
    record(Jallator.purchaseStore, at(2, 10), "COKE", 90, 1200, 0, 0);
    record(Jallator.purchaseStore, at(0, 10), "COKE", 80, 100, 0, 0);
    PurchaseReportScreen reports = (PurchaseReportScreen) open(false, "购买报告");

    // The range covers rows 0 to 1, from two days ago to today, yet only today's 1u at 0.80 is
    // totalled.
    SalesReport byDate = rangeReport((DateRangeList) choose(reports, 1), 0, 1);
    assertEquals("总数 = 0.80\n------------\n COKE = 0.80\n", rows(byDate));
    fire(byDate, "返回", Command.BACK);
    SalesReport byProduct = (SalesReport) pick((ProductListCanvas) choose(reports, 0), "COKE");
    assertEquals("总数 = 0.80 pesos", byProduct.getString(0));
    // The report has five rows: total, separator, product, date and the single line for today.
    assertEquals(5, byProduct.size());
  }

  @Test
  public void aStockEditShowsInThePurchaseReportAndStaysOutOfTheTotal() throws Exception {
    record(Jallator.purchaseStore, at(0, 10), "COKE", 90, 1200, 0, 0);
    // A stock edit is a flagged record that carries the change, here +7u and -1p.
    Jallator.purchaseStore.addRecord(at(0, 11), new ProductEntry("COKE", 90, 0, 0), 700, -100, true);
    PurchaseReportScreen reports = (PurchaseReportScreen) open(false, "购买报告");
    SalesReport byProduct = (SalesReport) pick((ProductListCanvas) choose(reports, 0), "COKE");
    assertEquals("购买报告", byProduct.getTitle());
    // The edit shows under its own heading with its adjustments, and the total stays at 12u at
    // 0.90 = 10.80.
    assertEquals("总数 = 10.80 pesos\n------------\n产品: COKE\n" + AppUtils.formatDate(new Date()) + ":\n"
        + "0.90 x 12u = 10.80\n编辑库存\n调整 = 7u\n调整 = -1p\n", rows(byProduct));
    fire(byProduct, "返回", Command.BACK);
    assertEquals("总数 = 10.80\n------------\n COKE = 10.80\n", rows(rangeReport((DateRangeList) choose(reports, 1), 0, 0)));
  }

  @Test
  public void aReportIsSentBySmsToAContact() throws Exception {
    record(Jallator.salesStore, at(0, 10), "COKE", 125, 200, 0, 0);
    SalesReport report = (SalesReport) pick((ProductListCanvas) choose((RetailReportMenu) open(false, "销售报告"), 0), "COKE");
    // With no contact stored, sending shows an Alert.
    assertTrue(fire(report, "发送短信", Command.SCREEN) instanceof Alert);

    Contact contact = new Contact();
    contact.name = "ANA";
    contact.phone = "+15550001";
    Jallator.contactStore.addRecord(contact);
    ContactListScreen contacts = (ContactListScreen) fire(report, "发送短信", Command.SCREEN);
    assertEquals("ANA(+15550001)\n", rows(contacts));

    PrintStream out = System.out;
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    // Standard output is captured because the SMS connection's send prints the number and the text
    // there; the finally restores the old stream even if choosing fails.
    System.setOut(new PrintStream(sent, true, "UTF-8"));
    InfoForm said;
    try {
      said = (InfoForm) choose(contacts, 0);
    } finally {
      System.setOut(out);
    }
    assertEquals("短信已经发送.", said.body.getText());
    // The message body is the report title followed by the report's rows.
    assertEquals("SMS to +15550001:\n销售报告\n" + rows(report), sent.toString("UTF-8"));
    // OK on the confirmation returns to the report.
    assertSame(report, fire(said, "确定", Command.OK));
  }
}
