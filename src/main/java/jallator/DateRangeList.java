/*
 * Lets the user pick a report date range from a list of date rows in two steps, then hands the
 * range to a RangeListener. The state field tracks the step: 0 waits for the first pick and 1
 * waits for the second, and the Start and End commands are swapped to match. The first pick is
 * marked by putting "*" in front of its row, and the mark is removed on the second pick or on
 * Back. Row text must be readable by AppUtils.parseDateMillis, since both dates are parsed
 * straight from the rows.
 */
package jallator;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// ============================================================
// 文件: DateRangeList.java
// 功能: 日期区间选择器
// ============================================================

/**
 * 日期区间选择器 —— 两步交互选择报告日期范围。
 *
 * 交互流程:
 *   第 1 次 "开始"/选择行 → 选中行显示 "*"，记为 anchorIndex
 *   第 2 次 "结束"/选择行 → 第二个选中行的日期被读取
 *   若第一和第二行相同: endDate = startDate (单日)
 *   若第一次所选行在第二次之后: 交换 startDate/endDate
 *   若 AppUtils.registered 为假 (试用版): 区间固定为当天
 *   回调 RangeListener.onRange(startDate, endDate)
 */
public class DateRangeList extends List implements CommandListener {

    RangeListener listener = null;
    /**
     * Screen that goBack shows again; the caller supplies it.
     */
    Displayable previous;

    Command startCommand = new Command("\u5F00\u59CB", Command.ITEM, 1); // "开始"
    Command endCommand = new Command("\u7ED3\u675F", Command.ITEM, 2); // "结束"

    DateInfo dateInfo;
    long startDate;     // 开始日期 (毫秒)
    long endDate;       // 结束日期 (毫秒)
    /**
     * Row of the first pick; after a reversed pick it is moved to the lower row index.
     */
    int anchorIndex;
    int endIndex;
    /**
     * 0 before the first pick, 1 after it; decides what a SELECT_COMMAND means.
     */
    int state;

    public DateRangeList(Displayable previous) {
        super("\u9009\u62E9\u62A5\u544A\u65E5\u671F", List.IMPLICIT);
        this.previous = previous;
        try {
            buildCommands();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildCommands() throws Exception {
        setCommandListener(this);
        addCommand(new Command("\u8FD4\u56DE", Command.BACK, 1));
        addCommand(startCommand);
        state = 0;
    }

    /**
     * Puts the Start command back and returns to step 0 so a cached picker can be reused.
     */
    public void reset() {
        removeCommand(endCommand);
        addCommand(startCommand);
        state = 0;
    }

    public void commandAction(Command cmd, Displayable disp) {
        int cmdType = cmd.getCommandType();
        Date today = new Date(System.currentTimeMillis());
        if (cmdType == Command.BACK) {
            goBack();
            return;
        }

        int sel = getSelectedIndex();
        String label = cmd.getLabel();

        // "开始" 或 (第1次状态 + SELECT_COMMAND)
        if (label.equals("\u5F00\u59CB") || (state == 0 && cmd == List.SELECT_COMMAND)) {

            // Swapping Start for End also stops a second Start while a pick is pending.
            removeCommand(startCommand);
            addCommand(endCommand);

            String selStr = getString(sel);
            startDate = AppUtils.parseDateMillis(selStr);
            // The "*" marks the anchor row for the user; it must be stripped before that row is
            // read again.
            String prefixed = "*".concat(String.valueOf(selStr));
            set(sel, prefixed, null);
            state = 1;
            anchorIndex = sel;

        } else if (label.equals("\u7ED3\u675F") || (state == 1 && cmd == List.SELECT_COMMAND)) {
            // substring(1) drops the "*" added in step 0 and restores the row text.
            String original = getString(anchorIndex).substring(1);
            set(anchorIndex, original, null);

            // Picking the same row twice gives a single-day range.
            if (sel == anchorIndex) {
                endDate = startDate;
                endIndex = anchorIndex;
            } else {
                endDate = AppUtils.parseDateMillis(getString(sel));
                endIndex = sel;

                // 第一次选择的行在第二次之后时交换
                if (anchorIndex > sel) {
                    // Example: anchor at row 3 and second pick at row 1 gives startDate from row 1
                    // and endDate from row 3, with anchorIndex 1 and endIndex 3, so start always
                    // comes from the lower row index.
                    long temp = startDate;
                    startDate = endDate;
                    endDate = temp;
                    endIndex = anchorIndex;
                    anchorIndex = sel;
                }
            }

            if (listener != null) {
                // When AppUtils.registered is false, both ends are replaced by today's date,
                // passed through AppUtils.formatDate and back through parseDateMillis.
                if (!AppUtils.registered) {
                    startDate = AppUtils.parseDateMillis(AppUtils.formatDate(today));
                    endDate = startDate;
                }
                listener.onRange(startDate, endDate);
            }
            // Returns to step 0 even with no listener, so the next pick starts a new range; the
            // End command stays until reset is called.
            state = 0;
        }
    }

    // 返回前清除 * 标记
    public void goBack() {
        // A row carries the "*" mark only in step 1, so the mark is stripped only then.
        if (state == 1) {
            String original = getString(anchorIndex).substring(1);
            set(anchorIndex, original, null);
        }
        Display.getDisplay(Jallator.instance).setCurrent(previous);
    }

    public void setListener(RangeListener rangeListener) {
        listener = rangeListener;
    }

    public RangeListener getListener() {
        return listener;
    }
}
