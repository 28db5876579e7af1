/*
 * Shows one page of built-in help in a read-only text box, then gives the display back to a screen
 * the caller supplied. The constructor stores the page index and the return screen, registers
 * itself as command listener, adds one back command and fills the box through showHelpPage. That
 * method switches on the index to one of ten page builders. Each builder gathers its text in a
 * local StringBuffer and then replaces the box's title and contents in one call. Leaving goes
 * through the Display obtained for the static Jallator.instance.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class HelpScreen extends TextBox implements CommandListener
{

    /**
     * Screen restored when the user leaves; it is set once in the constructor and never
     * reassigned.
     */
    Displayable returnDisplay;
    /**
     * Page index chosen by the caller; only 0 to 9 match a case in showHelpPage, and any other
     * value leaves the box empty with its starting title.
     */
    int helpPage;

    public HelpScreen(int helpPage, Displayable returnDisplay)
    {
        // Starts with an empty string and a 5000-character maximum; the text is replaced later,
        // and UNEDITABLE keeps the user from changing it.
        super("帮助", "", 5000, TextField.UNEDITABLE);

        // Both fields are assigned before initCommands runs, because showHelpPage reads helpPage;
        // swapping the order would always show page 0's switch value of the default int.
        this.helpPage = helpPage;
        this.returnDisplay = returnDisplay;

        try
        {
            // Setting the contents happens inside this call, so a failure such as MIDP's
            // IllegalArgumentException for text over the maximum size ends up here.
            initCommands();
        }
        catch (Exception e)
        {
            // The exception is printed and dropped, so the screen can still be shown, possibly
            // with a changed title but no text.
            e.printStackTrace();
        }
    }

    /**
     * Create the commands, and add them to the menu.
     */
    private void initCommands() throws Exception
    {
        // The listener is registered before the command is added, so the back command is handled
        // as soon as it appears.
        setCommandListener(this);

        // BACK is the only command on this screen, so commandAction never has to tell commands
        // apart.
        addCommand(new Command("返回", Command.BACK, 1));

        // show help page content
        showHelpPage();
    }

    /**
     * Exit of this menu.
     */
    public void commandAction(Command cmd, Displayable d)
    {
        // Both arguments are ignored; any command simply switches the display back to
        // returnDisplay, and this screen is not kept here.
        Display.getDisplay(Jallator.instance).setCurrent(returnDisplay);
    }

    // Fills the text box with the help page selected by its index (0-9).
    public void showHelpPage()
    {
        // Values outside 0 to 9 fall through with no default, leaving the title and contents from
        // the constructor untouched.
        switch (helpPage)
        {
            case 0:
                showIntro();
                break;
            case 1:
                showTrialMode();
                break;
            case 2:
                showGettingStarted();
                break;
            case 3:
                showAddProduct();
                break;
            case 4:
                showCategoryAssign();
                break;
            case 5:
                showStockAssign();
                break;
            case 6:
                showPointOfSale();
                break;
            case 7:
                showReports();
                break;
            case 8:
                showSystemFunctions();
                break;
            case 9:
                showRegistration();
                break;
        }
    }

    public void showIntro() {
        // Every builder follows this pattern: a fresh buffer per call, so showing a page replaces
        // earlier text rather than adding to it.
        StringBuffer buffer = new StringBuffer();
        // Overrides the constructor's title; each page sets its own before the text.
        setTitle("什么是Sumada?");

        buffer.append("Sumada是一个简单易用的手机端");
        buffer.append("销售点和库存管理软件.\n");
        buffer.append("Sumada支持 Nokia, Ericsson, Motorola, Siemens, ");
        buffer.append("Samsung 和其他支持Java的手机.\n\n");
        buffer.append("Sumada 包含了以下功能:\n");
        buffer.append("- 友好的用户界面\n");
        buffer.append("- 可自定的产品项目\n");
        buffer.append("- 两个级别权限的数据管理介入\n");
        buffer.append("- 销售和购买报告\n");
        buffer.append("- 交易将会保存在软件记录里\n");
        buffer.append("- 独立操作无需电脑\n");
        buffer.append("- 可以短息发送报告\n");

        // One setString call per page keeps the box from showing a half-built page and checks the
        // whole text against the 5000-character limit at once.
        setString(buffer.toString());
    }

    public void showTrialMode() {
        StringBuffer buffer = new StringBuffer();
        setTitle("试用模式");

        buffer.append("Sumada会给为注册用户提示其未注册. ");
        buffer.append("全部的Sumada的功能都可试用. ");
        buffer.append("但是,销售报告将会限制为当前日期. ");
        buffer.append("如果进行注册你之前的 ");
        buffer.append("销售记录将会显示. ");
        buffer.append("试用版本没有限制时间.");

        setString(buffer.toString());
    }

    public void showGettingStarted() {
        StringBuffer buffer = new StringBuffer();
        setTitle("开始使用");

        buffer.append("使用Sumada的第一步是增加和分配产品项目. ");
        buffer.append("当配置Sumada时需要使用管理员权限因为");
        buffer.append("普通权限无法进入数据库管理.\n\n再增加所有产品");
        buffer.append("项目后你应该去类别管理将不同产品");
        buffer.append("分类. 已分组的类别项目将可以");
        buffer.append("在销售点操作中一目了然.\n\n假如你已经有");
        buffer.append("你的产品库存等级那么你需要编辑每个");
        buffer.append("产品的库存以使其与相应的等级相对.在你");
        buffer.append("完成你的产品管理, 分类管理和库存管理后你");
        buffer.append("已经准备好开始运营销售点了.");

        setString(buffer.toString());
    }

    public void showAddProduct() {
        StringBuffer buffer = new StringBuffer();
        setTitle("增加产品");

        buffer.append("运行Sumada然后以管理员登入. 去主菜单/产品管理. ");
        buffer.append("选择命令列表里的 '增加'. 然后你可以填入产品");
        // Blank lines made from "\n\n" are the only formatting, because a TextBox shows plain text
        // without styles.
        buffer.append("详细信息.\n\n下面是产品内容的样本,\n\n");
        buffer.append("名称: CD-RW\n");
        buffer.append("描述: Blank CD\n");
        buffer.append("价格/单位: 0.75\n");
        buffer.append("价格/包: 75\n");
        buffer.append("单位/包: 100\n\n");
        buffer.append("名称: COKE\n");
        buffer.append("描述: Softdrinks\n");
        buffer.append("价格/单位: 1.00\n");
        buffer.append("价格/包: 6.00\n");
        buffer.append("单位/包: 6\n\n");
        buffer.append("名称: GLOBE300\n");
        buffer.append("描述: Prepaid Cards\n");
        buffer.append("价格/单位: 6.50\n");
        buffer.append("价格/包: 0\n");
        buffer.append("单位/包: 0\n\n");
        // The sample entries above are plain text; nothing here reads or checks product data.
        buffer.append("假如物品只以价格或单位卖出那么价格/包");
        buffer.append("不能为0. 每包价格适用于较多数目的物品. 每包可以表示为");
        buffer.append("一包香烟, 一箱饮料或一盒CD.");

        setString(buffer.toString());
    }

    public void showCategoryAssign() {
        StringBuffer buffer = new StringBuffer();
        setTitle("类别分配");

        buffer.append("运行Sumada然后以管理员登入. 去到主菜单/类别管理. ");
        buffer.append("在命令列表里选择 '增加' . 然后在出现的空格中 ");
        buffer.append("填入你想建立的类别的名称.\n\n");
        buffer.append("示例: 饮料, 预付卡, CD.\n\n");
        buffer.append("建立类别后, 选择命令列表里的 '产品分配' . ");
        buffer.append("然后选择一个分类并将产品添加到里面.你可以重复这个操作");
        buffer.append("直到你将所有产品分类为止. 并不需要把所有产品都分组. ");
        buffer.append("未分配的产品将会在 '所有' 分类里.");

        setString(buffer.toString());
    }

    public void showStockAssign() {
        StringBuffer buffer = new StringBuffer();
        setTitle("库存分配");

        buffer.append("运行 Sumada并以管理员登入. 去到主菜单/库存管理. ");
        buffer.append("'编辑库存' 菜单能让你编辑管理当前库存登记");
        buffer.append("并重排列它们.重排列登记是在你补充库存前确定的");
        buffer.append("一个最小库存数目. 这个数目可以是单位或");
        buffer.append("包. 这可以由当前状况决定.\n\n");
        buffer.append("购买物品表示增加库存.你买入项目的最后价格 ");
        buffer.append("将会自动保存.\n\n");
        buffer.append("当购买项目时, 你要写出数额是总数额而不是 ");
        buffer.append("一个单位或者一包的价格. 举例说明, 大多数 ");
        // The figures in this example must stay consistent with the sample fields and results
        // appended below.
        buffer.append("糖果是成包销售的. 表示为, 每包50 颗糖果6 块钱 . 所以, 你 ");
        buffer.append("要输入,\n\n");
        buffer.append("价格/单位: 6.00\n");
        buffer.append("单位: 50\n");
        buffer.append("价格/包: 0\n");
        buffer.append("包: 0\n");
        buffer.append("总数目:\n");
        buffer.append("<已标记> 单位\n\n");
        // The division and product are fixed text, not computed: 6.00 divided by 50 gives 0.12 and
        // 6.00 times 50 gives 300, so changing the sample price or count means editing these
        // results by hand.
        buffer.append("Sumada会自动将单位价格计算出来: 6.00/50 = 0.12.假如 ");
        buffer.append("你不使用 '总数目' 那么内容会表示为, 6.00 x 50 = 300. ");
        buffer.append("使用 '总数目' 选项, 你让Sumada计算了单位价格.节省了你的时间\n\n");
        buffer.append("要查看产品库存的话, 选择 '库存清单'. 没有库存的产品 ");
        buffer.append("将不会出现在清单上.\n\nSummada可以显示负的产品库存 ");
        buffer.append("因为有时候购买了产品却不能及时更新数据库. 这是可能的,");
        buffer.append("因为有时候你没有管理权限. 一般销售人员可以添加");
        buffer.append("实际货物但是不能更新库存数据库.\n\n举个例子, 我们的一个货物");
        buffer.append("还有3个剩余. 一个客户想买5个. 销售员就需要 ");
        buffer.append("从供货商那里预定不足的2个.\n\n当库存 ");
        // This stock example is also literal text: 3 minus 5 gives -2, and -2 plus 2 gives 0 in
        // the next sentence.
        buffer.append("数据库显示我们只有3件货物,那么, 库存就是3 - 5 (卖出) = -2.");
        buffer.append("稍后我们添上拖欠的2 个货物那么结果就会是-2 + 2 = 0库存. ");
        buffer.append("这是才是最终的结果.");

        setString(buffer.toString());
    }

    public void showPointOfSale() {
        StringBuffer buffer = new StringBuffer();
        setTitle("销售点");

        buffer.append("运行Sumada. 以普通权限用户登录.当不需要对数据库进行更新时 , ");
        buffer.append("建议用户以普通权限登入. 选择 '销售' 来开始 ");
        buffer.append("交易. 选择卖出物品.然后你就尽你所能来卖出尽可能多的货物吧 .\n\n");
        buffer.append("总价格会自动进行计算. 当然也有可能对默认 ");
        buffer.append("价格进行更改.  '总数目' 是某个单位或者包货品");
        buffer.append("价格的总数. 举个例子,\n\n");
        buffer.append("价格/单位: 125\n");
        buffer.append("单位: 50\n");
        buffer.append("价格/包: 0\n");
        buffer.append("包: 0\n");
        buffer.append("总数目:\n");
        buffer.append("<已标记> 单位\n\n");
        // Same fixed arithmetic as in showStockAssign: 125 divided by 50 is 2.50 and 125 times 50
        // is 6250; no calculation happens in this class.
        buffer.append("Sumada 会自动计算出单位价格 125/50 = 2.50. 假如你 ");
        buffer.append("不使用'总数目' 那么这会表示为, 125 x 50 = 6250. ");
        buffer.append("使用 '总数目' 选项, 你让 Sumada来帮你打点这些.");

        setString(buffer.toString());
    }

    public void showReports() {
        StringBuffer buffer = new StringBuffer();
        setTitle("报告");

        // This opening sentence is shared word for word with showPointOfSale, so editing one does
        // not update the other.
        buffer.append("运行Sumada. 以普通权限用户登录.当不需要对数据库进行更新时 , ");
        buffer.append("你打算为你的运营做个总结. 选择 '销售报告' 或者 ");
        buffer.append("'购买报告'. 你可以选择以产品或以日期报告. 可以在这两个间");
        buffer.append("进行恰当的选择.");

        setString(buffer.toString());
    }

    public void showSystemFunctions() {
        StringBuffer buffer = new StringBuffer();
        setTitle("系统功能");

        buffer.append("运行Sumada然后以管理员登入. 去主菜单/系统来进入 ");
        buffer.append("以下系统功能,\n\n");
        // Each system function takes its own line, ending in "\n", except the last one, so no
        // blank line follows the list.
        buffer.append(". 清除产品信息 - 删除所有产品信息\n");
        buffer.append(". 清除购买信息 - 删除所有购买信息\n");
        buffer.append(". 清除销售信息 - 删除所有销售交易\n");
        buffer.append(". 清除类别信息 - 删除所有类别\n");
        buffer.append(". 设置密码 - 设置管理员和普通权限密码\n");
        buffer.append(". 联系人清单 - 你可以通过将销售与购买报告短信发送");
        buffer.append("到你的联系人号码中.\n");
        buffer.append(". 注册 - 让你注册你的Sumada. 当 ");
        buffer.append("注册后这个部分不会再显示.\n");
        buffer.append(". 内存信息 - 显示当前可用内存");

        setString(buffer.toString());
    }
    
    public void showRegistration() {
        StringBuffer buffer = new StringBuffer();
        setTitle("如何注册");

        // The page starts with a newline and adds separate "\n" appends between steps, which
        // spaces the numbered steps apart in the box.
        buffer.append("\n");
        buffer.append("Sumada注册十分简单. ");
        buffer.append("去到系统/注册菜单.");
        buffer.append("\n");
        buffer.append("\n");
        buffer.append("1. 输入你的注册名. ");
        buffer.append("\n");
        buffer.append("2. 在菜单->获取 ID中 ");
        buffer.append("获取你的电话ID. ");
        buffer.append("\n");
        buffer.append("3. 联系你的Sumada经销商那里");
        buffer.append("获取合法的注册码.他们 ");
        buffer.append("会询问你之前获得");
        buffer.append("的电话 ID 并给你相应注册码. ");
        buffer.append("\n");
        buffer.append("4. 在注册菜单输入");
        buffer.append("注册码.然后关闭 Sumada");
        buffer.append("再启动就可以了. ");
        buffer.append("\n");
        // Last step of the registration sequence; like the others it is one string, and the page
        // text is set only after all appends finish.
        buffer.append("5. 返回到注册菜单u.  ");
        buffer.append("你会收到提示你的");
        buffer.append("Sumada现在已经注册. ");

        setString(buffer.toString());
    }
}
