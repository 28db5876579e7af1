/*
 * Shows the retail report menu and builds a SalesReport either for one product or for a date
 * range. The product list and the date picker are each built once, filled from Jallator.salesStore
 * behind a progress screen, and cached until returnToMain drops them. Picks come back through
 * onSelect for products and onRange for dates, and each pick creates a new SalesReport and shows
 * it.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// ============================================================
// 文件: RetailReportMenu.java
// 功能: 零售终端报告菜单
// ============================================================

/**
 * 零售终端报告菜单 —— 从主菜单进入的报告选择界面。
 *
 * 菜单项: 由产品 / 由日期 / 主菜单
 *
 * 两条路径:
 *   由产品 → 选择商品列表 → 报告 (按产品)
 *   由日期 → DateRangeList → 报告 (按日期区间)
 */
public class RetailReportMenu extends List implements CommandListener, RangeListener, ProductSelectionCallback {

    MainMenu mainMenu;         // 父菜单
    int mode = 0;
    /**
     * Bounds of the last date-range report, set in onRange before the report loads.
     */
    long startTime;          // 报告起始时间
    long endTime;            // 报告结束时间
    DateRangeList dateList = null;   // 日期区间选择器
    SalesReport reportScreen = null;   // 报告视图
    ProductListCanvas productScreen = null;   // 产品列表界面
    List productList = null;   // 商品列表

    public RetailReportMenu(MainMenu mainMenu) {
        super("\u96F6\u552E\u7EC8\u7AEF\u62A5\u544A", List.IMPLICIT); // "零售终端报告"
        this.mainMenu = mainMenu;
        try {
            buildMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildMenu() throws Exception {
        setCommandListener(this);
        addCommand(new Command("\u8FD4\u56DE", Command.BACK, 1)); // "返回"
        addCommand(new Command("\u9009\u62E9", Command.OK, 2)); // "选择"
        // "由产品"
        append("\u7531\u4EA7\u54C1", null);
        // "由日期"
        append("\u7531\u65E5\u671F", null);
        // 返回主菜单
        append("\u4E3B\u83DC\u5355", null);
    }

    public void commandAction(Command cmd, Displayable disp) {
        if (cmd.getCommandType() == Command.BACK) {
            returnToMain();
            return;
        }

        int sel = getSelectedIndex();
        if (sel < 0) return;

        switch (sel) {
            case 0: { // 由产品
                showProducts();
                break;
            }

            case 1: { // 由日期
                showDates();
                break;
            }

            case 2: // 返回主菜单
                returnToMain();
                break;
        }
    }

    /**
     * Dropping the cached screens before System.gc lets them be collected, and the next visit
     * reloads products and dates from the store.
     */
    public void returnToMain() {
        reportScreen = null;
        dateList = null;
        productList = null;
        productScreen = null;
        Display.getDisplay(Jallator.instance).setCurrent(mainMenu);
        System.gc();
    }

    /**
     * 进入产品报告列表 (由产品)。
     * 首次: 创建 productList 与 productScreen, 填充列表。
     * 之后: 刷新后直接显示。
     */
    public void showProducts() {
        // Only the first visit since returnToMain reads the store; later visits reuse productList
        // and only refresh the canvas.
        if (productList == null) {
            productList = new List("", List.IMPLICIT);
            productScreen = null;
            productScreen = new ProductListCanvas(productList);
            productScreen.setListener(this); // 设置回调
            // The progress screen stays up while fillProductTotals fills productList, the same
            // List the canvas draws.
            ProgressScreen pw = new ProgressScreen(productScreen, "\u6b63\u5728\u8bfb\u53d6\u4ea7\u54c1\u4fe1\u606f.");
            // "正在读取产品信息."
            Display.getDisplay(Jallator.instance).setCurrent(pw);
            pw.startTimer();
            Jallator.salesStore.fillProductTotals(productList);
            pw.stopTimer();
            pw = null;
        }
        // Runs on every visit, after the first fill or on the cached list.
        productScreen.refresh();
        Display.getDisplay(Jallator.instance).setCurrent(productScreen);
    }

    /**
     * 进入日期选择列表 (由日期)。
     * 首次: 创建 DateRangeList 并填充日期列表。
     * 之后: 重置日期选择器。
     */
    public void showDates() {
        if (dateList == null) {
            ProgressScreen pw = new ProgressScreen(this, "\u6b63\u5728\u8bfb\u53d6\u65e5\u671f.");
            // "正在读取日期."
            Display.getDisplay(Jallator.instance).setCurrent(pw);
            pw.startTimer();
            // This menu is passed as the picker's previous screen, so Back in the picker returns
            // here.
            dateList = new DateRangeList(this);
            dateList.setListener(this); // 设置日期区间回调
            // Date rows are added straight into the picker, which is itself a List.
            Jallator.salesStore.fillSummaryList(dateList);
            pw.stopTimer();
            pw = null;
        } else {
            // A cached picker is only reset to its first step; its rows are not read again.
            dateList.reset();
        }
        Display.getDisplay(Jallator.instance).setCurrent(dateList);
    }

    // ====== RangeListener 回调 (日期区间选择完成) ======

    public void onRange(long start, long end) {
        // start and end go through AppUtils helpers first, and the report covers startTime to
        // endTime.
        startTime = AppUtils.truncateToDay(start);
        endTime = AppUtils.endOfDay(end);

        // 创建报告并加载
        reportScreen = null;
        reportScreen = new SalesReport(this, true);
        // The period has to be set before loadReport so that the report reads the chosen range.
        reportScreen.setPeriod(startTime, endTime);

        ProgressScreen pw = new ProgressScreen(this, "\u6B63\u5728\u521D\u59CB\u5316\u62A5\u544A.");
        Display.getDisplay(Jallator.instance).setCurrent(pw);
        pw.startTimer();
        // The report loads while the progress screen is showing and is displayed only after
        // loading returns.
        reportScreen.loadReport();
        pw.stopTimer();
        pw = null;

        Display.getDisplay(Jallator.instance).setCurrent(reportScreen);
    }

    // ====== ProductSelectionCallback 回调 (产品选择完成) ======

    public void onSelect(int index) {
        // A negative index brings this menu back without a report.
        if (index < 0) {
            Display.getDisplay(Jallator.instance).setCurrent(this);
            return;
        }
        // index refers to a row of productList, and that row's text is used as the product name
        // for the report.
        String productName = productList.getString(index);
        reportScreen = null;
        // A new report is built for every pick, replacing the previous one.
        reportScreen = new SalesReport(this, true);
        reportScreen.loadProductReport(productName);
        Display.getDisplay(Jallator.instance).setCurrent(reportScreen);
    }
}
