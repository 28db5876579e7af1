/*
 * Shows the stock-control menu and sends each of its six rows to another screen, which reports
 * back through callbacks. Viewing and editing share one CategoryPicker. When an item name comes
 * back through onItemSelected, the menu row that is still selected decides whether the detail
 * screen or the edit form opens. The in-stock and low-stock rows fill a fresh List from
 * Jallator.productStore and show it in listScreen, which openStockList must have created first.
 * returnToMain drops the cached screens so the next visit rebuilds them.
 */
package jallator;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// ============================================================
// 文件: InventoryMenu.java
// 功能: 库存管理子菜单
// ============================================================

/**
 * 库存管理子菜单，从 MainMenu 进入。
 *
 * 数据流:
 *   查看详细信息 → CategoryPicker → 列表选择 → StockDetailScreen
 *   购买 → ProjectListScreen
 *   编辑库存 → CategoryPicker → 列表选择 → StockEditForm
 *   库存清单 → ProductListCanvas (库存列表)
 *   重新排列项目 → ProductListCanvas (排序列表)
 */
public class InventoryMenu extends List implements CommandListener, ProductSelectionCallback, ItemSelectionListener {

    MainMenu parent = null;             // 父菜单
    StockDetailScreen viewScreen = null;     // 库存详情查看页
    ProductEntry selectedItem = null;   // 当前选中的商品
    SaleForm editForm = null;        // 编辑表单 (未使用)
    StockEditForm editScreen = null;        // 库存编辑表单
    /**
     * Index in Jallator.productStore of the item last picked; onItemSelected finds it by name and
     * it is passed to the view and edit screens.
     */
    int selectedRow;                  // 当前选中行在仓库中的索引
    ProjectListScreen dialog = null;                  // 购买对话框
    ProductListCanvas listScreen = null;   // 商品列表选择界面
    List itemList = null;               // 商品名称列表
    /**
     * Created on first use and shared by the view and edit paths; only its title differs between
     * them.
     */
    CategoryPicker detailScreen = null;        // 商品选择列表

    public InventoryMenu(MainMenu mainmenu) {
        // "库存控制"
        super("\u5E93\u5B58\u63A7\u5236", List.IMPLICIT);
        parent = mainmenu;
        try {
            initUi();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initUi() throws Exception {
        setCommandListener(this);
        // 选择
        addCommand(new Command("\u9009\u62E9", Command.OK, 1));
        // 返回
        addCommand(new Command("\u8FD4\u56DE", Command.BACK, 2));
        // 查看详细信息 (索引 0)
        append("\u67E5\u770B\u8BE6\u7EC6\u4FE1\u606F", null);
        // 购买 (索引 1)
        append("\u8D2D\u4E70", null);
        // 编辑库存 (索引 2)
        append("\u7F16\u8F91\u5E93\u5B58", null);
        // 库存清单 (索引 3)
        append("\u5E93\u5B58\u6E05\u5355", null);
        // 重新排列项目 (索引 4)
        append("\u91CD\u65B0\u6392\u5217\u9879\u76EE", null);
        // 主菜单 (索引 5)
        append("\u4E3B\u83DC\u5355", null);
        // Applies the bold font setting to this list once all six rows exist.
        showMenu();
    }

    public void commandAction(Command cmd, Displayable disp) {
        if (cmd.getCommandType() == Command.BACK) {
            returnToMain();
            return;
        }
        int sel = getSelectedIndex();
        // Nothing is selected, so there is nothing to do.
        if (sel < 0) return;
        // The cases match the append order in initUi, so reordering rows there means changing
        // these cases and the ones in onItemSelected.
        switch (sel) {
            case 0: // 查看详细信息
                if (detailScreen == null) {
                    detailScreen = new CategoryPicker(this);
                    detailScreen.setListener(this);
                }
                // "查看详细信息"
                detailScreen.setTitle("\u67E5\u770B\u8BE6\u7EC6\u4FE1\u606F");
                Display.getDisplay(Jallator.instance).setCurrent(detailScreen);
                break;

            case 1: // 购买
                openPurchase();
                break;

            case 2: // 编辑库存
                // Editing is refused unless AccessControl.isAdmin is set, and then the picker is
                // not opened at all.
                if (!AccessControl.isAdmin) {
                    AppUtils.showAdminOnlyAlert(this);
                    break;
                }
                if (detailScreen == null) {
                    detailScreen = new CategoryPicker(this);
                    detailScreen.setListener(this);
                }
                // "编辑库存"
                detailScreen.setTitle("\u7F16\u8F91\u5E93\u5B58");
                Display.getDisplay(Jallator.instance).setCurrent(detailScreen);
                break;

            case 3: // 库存清单
                loadStock(true);
                break;

            case 4: // 重新排列项目
                loadStock(false);
                break;

            case 5: // 主菜单
                returnToMain();
                break;
        }
    }

    /**
     * Dropping these references before System.gc lets the cached screens be collected, and the
     * next visit rebuilds them from current data.
     */
    public void returnToMain() {
        listScreen = null;
        dialog = null;
        itemList = null;
        detailScreen = null;
        Display.getDisplay(Jallator.instance).setCurrent(parent);
        System.gc();
    }

    void showMenu() {
        AppUtils.setBoldFont(this, 2);
    }

    /**
     * 打开商品列表界面。
     * listOnly=true: "库存清单"，listOnly=false: "重新排列项目"
     */
    public void loadStock(boolean listOnly) {
        // A new List is built on each call, so stock changes since the last visit show up.
        itemList = new List("", List.IMPLICIT);

        if (listOnly) {
            ProgressScreen pw = new ProgressScreen(this, "\u6B63\u5728\u8BFB\u53D6\u5E93\u5B58.");
            Display.getDisplay(Jallator.instance).setCurrent(pw);
            // The timer runs only around the in-stock load; the low-stock branch shows no progress
            // screen.
            pw.startTimer();
            Jallator.productStore.loadInStock(itemList);
            pw.stopTimer();
            pw = null;
            // listScreen is used here without being created, so openStockList must have run before
            // loadStock.
            listScreen.setTitle("\u5E93\u5B58\u6E05\u5355");
        } else {
            Jallator.productStore.loadLowStock(itemList);
            // "重新排列项目"
            listScreen.setTitle("\u91CD\u65B0\u6392\u5217\u9879\u76EE");
        }

        // An empty result shows only an info alert, and listScreen keeps its previous rows.
        if (itemList.size() == 0) {
            // "信息" / "清单为空."
            Alert alert = new Alert("\u4FE1\u606F", "\u6E05\u5355\u4E3A\u7A7A.", null, AlertType.INFO);
            Display.getDisplay(Jallator.instance).setCurrent(alert);
        } else {
            // setList comes first so that the reset and refresh that follow work on the new rows.
            listScreen.setList(itemList);
            listScreen.reset();
            listScreen.refresh();
            Display.getDisplay(Jallator.instance).setCurrent(listScreen);
        }
    }

    /**
     * 初始化库存列表屏幕，并将本对象注册为回调监听者。
     */
    public void openStockList() {
        listScreen = null;
        // The canvas starts with an empty List; loadStock supplies the real rows later through
        // setList.
        listScreen = new ProductListCanvas(new List("", List.IMPLICIT));
        listScreen.setListener(this);
    }

    /** 打开库存详情查看屏幕。若 selectedItem 为 null 则直接返回。 */
    public void openView() {
        // selectedItem stays null until onItemSelected sets it, so before any pick the call does
        // nothing.
        if (selectedItem == null) return;
        viewScreen = new StockDetailScreen(detailScreen, selectedRow, selectedItem);
        Display.getDisplay(Jallator.instance).setCurrent(viewScreen);
    }

    /** 打开购买对话框 (ProjectListScreen) */
    public void openPurchase() {
        // A new purchase screen is built on each call and asked to show its add screen.
        dialog = new ProjectListScreen(this, false);
        dialog.showAddScreen();
    }

    /** 打开库存编辑表单 (StockEditForm)。 */
    public void openEditor() {
        // Unlike openView there is no null check, so selectedItem must already be set by
        // onItemSelected.
        editScreen = new StockEditForm(detailScreen, selectedRow, selectedItem);
        Display.getDisplay(Jallator.instance).setCurrent(editScreen);
    }

    // ---- ProductSelectionCallback 回调 ----

    public void onSelect(int category) {
        // The category index is ignored; any category result just brings this menu back.
        Display.getDisplay(Jallator.instance).setCurrent(this);
    }

    // ---- ItemSelectionListener 回调 ----

    public void onItemSelected(String itemName) {
        // A null name just brings this menu back without touching the selection.
        if (itemName == null) {
            Display.getDisplay(Jallator.instance).setCurrent(this);
            return;
        }
        // Looks the name up in the store, then wraps the stored item in a new ProductEntry before
        // any screen opens.
        selectedRow = Jallator.productStore.indexOf(itemName);
        selectedItem = new ProductEntry(Jallator.productStore.getItem(selectedRow));
        // The menu row chosen before the picker opened still decides the action: 0 views, 2 edits,
        // 1 does nothing and leaves the current screen up, and any other row returns here.
        switch (getSelectedIndex()) {
            case 0:
                openView();
                break;
            case 1:
                break;
            case 2:
                openEditor();
                break;
            default:
                Display.getDisplay(Jallator.instance).setCurrent(this);
                break;
        }
    }
}
