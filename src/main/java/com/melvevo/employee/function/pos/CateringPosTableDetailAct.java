/*
 * Shows one dining table's open order and lets staff change it: dish status, flavour, remark,
 * guest count, member, table, printing, clearing and checkout. The order lives in the shared
 * object returned by CateringDataMgr.instance().getCurrentTableOrder(), and every handler edits
 * that object in place. Each edit is then posted with saveNewOrder, and the screen is redrawn by
 * fillUIData. refreshData fetches the table from the server and replaces the shared object, which
 * happens on open, on pull-down and after a failed save. Checkout copies the dishes into the
 * catering cart, opens the pay screen and clears the table once payment returns RESULT_OK.
 */
package com.melvevo.employee.function.pos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.comm.bean.catering.ObjAreaTable;
import com.melvevo.employee.comm.bean.catering.ObjAreaTableOrder;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ConfirmNumericDialog;
import com.melvevo.employee.comm.dialog.ConfirmTextDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.dialog.SearchListDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.employee.function.business.vipManage.VipSelectAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.printer.PrinterManager;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only holds its views and the adapter; all order state is read from and written back to the table
 * held by CateringDataMgr, so other screens that change that table are picked up on the next
 * redraw.
 */
public class CateringPosTableDetailAct extends BaseFrgAct {

    private ListView lv_product;
    private TextView tv_order_srl;
    private TextView tv_qty;
    private TextView tv_remark;
    private PullToRefreshView view_refresh;
    private TextView tv_summary;
    private TextView tv_select_vip;
    private TextView tv_clear_vip;
    private Button btn_add;
    private Button btn_print;
    private Button btn_change_table;
    private Button btn_commit;
    private Button btn_clear;

    /**
     * Created in initView and fed by fillUIData, which hands it the order's own dish list, so
     * edits made to a dish object in that list show on the next notifyDataSetChanged.
     */
    private DishAdapter mAdapter = null;

    /**
     * Layout resource inflated for this screen by the base activity.
     */
    @Override
    protected int initViewId() {
        return R.layout.act_catering_table_detail;
    }

    /**
     * Binds views and wires all listeners; it reads no order data, which initData loads and draws
     * afterwards.
     */
    @Override
    protected void initView() {
        initTitle(true, "桌位详情");

        lv_product = (ListView) findViewById(R.id.lv_product);
        tv_order_srl = (TextView) findViewById(R.id.tv_order_srl);
        tv_qty = (TextView) findViewById(R.id.tv_qty);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tv_select_vip = (TextView) findViewById(R.id.tv_select_vip);
        tv_clear_vip = (TextView) findViewById(R.id.tv_clear_vip);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_change_table = (Button) findViewById(R.id.btn_change_table);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        view_refresh = (PullToRefreshView) findViewById(R.id.view_refresh);

        mAdapter = new DishAdapter(this);
        lv_product.setAdapter(mAdapter);
        // Tapping a dish opens a five-item action menu; the menu index decides the branch below,
        // so the order of items.add calls must match the pos checks.
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept final so the dialog callbacks can change this exact dish object, which is
                // the same object held in the shared order's dish list.
                final NObj_ProductEx dish = mAdapter.getItem(position);
                ArrayList<String> items = new ArrayList<String>();
                items.add("催菜");
                items.add("上菜");
                items.add("退菜");
                items.add("做法/口味");
                items.add("取消做法/口味");
                String title = dish.Product.product_name;
                ListDialog dialog = new ListDialog(CateringPosTableDetailAct.this, title, items, new ListDialog.OnOkClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Status 4 marks a returned dish; it blocks every menu action, so a
                        // returned dish can no longer be hurried, served, returned again or given
                        // a flavour.
                        if (dish.c_status == 4) {
                            Toaster.showMessage(CateringPosTableDetailAct.this, "此菜已退！");
                            return;
                        }

                        // Hurrying is refused for a served dish (status 3) and only changes dishes
                        // in status 1 or 2 to status 2; any other status falls through with no
                        // message and no save.
                        if (pos == 0) {  // 催菜
                            if (dish.c_status == 3) {
                                Toaster.showMessage(CateringPosTableDetailAct.this, "此菜已上桌！");
                                return;
                            }
                            if (dish.c_status == 1 || dish.c_status == 2) {
                                dish.c_status = 2;
                                dish.c_status_desc = "催菜中";
                                // Each change is saved to the server and redrawn at once, and
                                // saveNewOrder redraws again when the save succeeds. If the save
                                // fails, the table is fetched again from the server.
                                saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
                                fillUIData(CateringDataMgr.instance().getCurrentTableOrder());
                            }

                        } else if (1 == pos) {  // 上菜
                            // Serving works from any status except 3 and the returned status
                            // already caught above, so a dish is set to status 3 even if it was
                            // never hurried.
                            if (dish.c_status == 3) {
                                Toaster.showMessage(CateringPosTableDetailAct.this, "此菜已上桌！");
                                return;
                            }
                            // Status and its text are changed together because the list shows
                            // c_status_desc while the code tests c_status.
                            dish.c_status = 3;
                            dish.c_status_desc = "已上菜";
                            saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
                            fillUIData(CateringDataMgr.instance().getCurrentTableOrder());

                        } else if (2 == pos) {  // 退菜
                            // Returning a dish asks for confirmation first and is allowed even
                            // after serving; the dish stays in the list, shown in red and left out
                            // of totals and checkout.
                            ConfirmDialog dialog = new ConfirmDialog(CateringPosTableDetailAct.this,
                                    "您确认要退掉【" + dish.Product.product_name + "】吗？",
                                    new BaseFragmentDialog.DialogListener() {
                                        @Override
                                        public void onOkClick() {
                                            dish.c_status = 4;
                                            dish.c_status_desc = "已退菜";
                                            saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
                                            fillUIData(CateringDataMgr.instance().getCurrentTableOrder());
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                            dialog.show();

                        } else if (3 == pos) {  // 做法/ 口味
                            // Flavour can only be set before serving; the flavour dialog gets the
                            // dish and returns the new text in onFinish.
                            if (dish.c_status == 3) {
                                Toaster.showMessage(CateringPosTableDetailAct.this, "此菜已上桌！");
                                return;
                            }
                            new CateringPosDishFlavourDialog(
                                    CateringPosTableDetailAct.this,
                                    dish,
                                    new CateringPosDishFlavourDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish(String flavour) {
                                            dish.flavour = flavour;
                                            saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
                                            fillUIData(CateringDataMgr.instance().getCurrentTableOrder());
                                        }
                                    }
                            ).show();

                        } else if (4 == pos) {  // 取消做法/ 口味
                            // 上桌了，就不能再操作做法/口味了
                            if (dish.c_status == 3) {
                                Toaster.showMessage(CateringPosTableDetailAct.this, "此菜已上桌！");
                                return;
                            }
                            // Clearing a flavour needs an existing one; an empty or missing
                            // flavour ends here with a message.
                            if (FormatUtils.isEmpty(dish.flavour)) {
                                Toaster.showMessage(CateringPosTableDetailAct.this, "此菜未添加任何做法/口味！");
                                return;
                            }
                            ConfirmDialog dialog = new ConfirmDialog(
                                    CateringPosTableDetailAct.this,
                                    "您确认要取消菜品做法/口味吗？",
                                    new BaseFragmentDialog.DialogListener() {
                                        @Override
                                        public void onOkClick() {
                                            // No direct redraw here; the list is redrawn by
                                            // saveNewOrder on success or by refreshData on
                                            // failure.
                                            dish.flavour = "";
                                            saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                            dialog.show();
                        }
                    }
                });
                dialog.show();
            }
        });

        // These views share the activity's onClick, which switches on the view id.
        tv_qty.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_change_table.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        tv_select_vip.setOnClickListener(this);
        tv_clear_vip.setOnClickListener(this);

        // Pull-down reloads the table from the server; pull-up loading is turned off below because
        // the dish list is shown in full.
        view_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshData();
            }
        });
        view_refresh.setRefreshFooterState(false);
        view_refresh.setFooterViewVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The screen needs a current table with an order whose id is above zero; otherwise it
        // shows an error and closes before any view reads the order.
        if (!(CateringDataMgr.instance().getCurrentTableOrder() != null
                && CateringDataMgr.instance().getCurrentTableOrder().rt_order != null
                && CateringDataMgr.instance().getCurrentTableOrder().rt_order.id > 0))  {
            Toaster.showLong(this, "数据出现错误，请刷新后重试");
            finish();
            return;
        }

        // Draws the cached table first so the screen is filled at once, then asks the server for
        // the latest copy. Also re-run after a table change to show the new table's name and data.
        ObjAreaTable table = CateringDataMgr.instance().getCurrentTableOrder();
        tv_title.setText("桌位详情("+ table.table_name +")");
        fillUIData(table);
        refreshData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_remark:
                // Remark editing starts from the text currently shown and, on OK, creates the
                // order object if missing, sets the remark and saves the whole table.
                ConfirmTextDialog dialog = new ConfirmTextDialog(
                        this,
                        "请输入备注",
                        tv_remark.getText().toString(),
                        "确定",
                        new ConfirmTextDialog.OnOkClickListener()
                        {
                            @Override
                            public void onOkClick(String text)
                            {
                                ObjAreaTable table = CateringDataMgr.instance().getCurrentTableOrder();
                                if (table.rt_order == null)
                                    table.rt_order = new ObjAreaTableOrder();
                                table.rt_order.remark = text;
                                saveNewOrder(table);
                            }

                            @Override
                            public void onCancelClick()
                            {
                            }
                        }
                );
                dialog.show();
                break;

            case R.id.btn_add:
                startActivity(new Intent(this, CateringPosMenuAct.class));
                break;

            case R.id.btn_print:
                // With no kitchen printer name set, the receipt prints directly with no choice
                // offered; otherwise staff pick direct (index 0) or kitchen (index 1) printing.
                if (FormatUtils.isEmpty(PrinterManager.getInstance().getKitchenPrinterName())) {
                    PrintHelper.instance().printCateringTable(CateringDataMgr.instance().getCurrentTableOrder());
                    return;
                }
                ArrayList<String> items = new ArrayList<String>();
                items.add("直接打印");
                items.add("后厨打印");
                ListDialog printDialog = new ListDialog(this, "选择打印方式", items, new ListDialog.OnOkClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (pos == 0) {
                            PrintHelper.instance().printCateringTable(CateringDataMgr.instance().getCurrentTableOrder());
                        } else if (1 == pos) {
                            PrintHelper.instance().printCateringTableKitchen(CateringDataMgr.instance().getCurrentTableOrder());
                        }
                    }
                });
                printDialog.show();
                break;

            // Clearing needs confirmation; afterwards clearTable posts the table to the server.
            case R.id.btn_clear:
                ConfirmDialog clearTableDialog = new ConfirmDialog(this,
                        "确认清台",
                        "已点单数据将会被清除，您确认要清掉此桌台吗？",
                        "清台",
                        new BaseFragmentDialog.DialogListener() {
                            @Override
                            public void onOkClick() {
                                ObjAreaTable table = CateringDataMgr.instance().getCurrentTableOrder();
                                // clearTable sets RESULT_OK and closes the screen once the
                                // server has cleared the table.
                                clearTable(table);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }
                );
                clearTableDialog.show();
                break;

            case R.id.btn_change_table:
                changeTable();
                break;

            // Checkout needs an order with at least one dish that is not returned; the check runs
            // both before and after returned dishes are filtered out.
            case R.id.btn_commit:{
                ObjAreaTable table = CateringDataMgr.instance().getCurrentTableOrder();
                if (table == null || table.rt_order == null || FormatUtils.isListEmpty(table.rt_order.dish_list)) {
                    Toaster.showMessage(CateringPosTableDetailAct.this, "您还没有开台或者添加菜品！");
                    return;
                }

                // The catering cart is rebuilt from scratch each time: member copied from the
                // order and a fresh dish list, so an earlier unfinished checkout leaves nothing
                // behind.
                CartMgr.GetCateringCart().setVip(table.rt_order.Vip);
                CartMgr.GetCateringCart().ProductExts = new ArrayList<NObj_ProductEx>();
                boolean isHasNotServe = false;
                // Example: dishes in status 1, 3 and 4 put two dishes in the cart (the returned
                // one is skipped) and mark the order as having an unserved dish, which leads to
                // the extra confirm dialog.
                for (NObj_ProductEx ex : table.rt_order.dish_list) {
                    if (ex.c_status == 1 || ex.c_status == 2) {
                        isHasNotServe = true;
                    }
                    if (ex.c_status == 4) {
                        continue;
                    }
                    CartMgr.GetCateringCart().ProductExts.add(ex);
                }

                if (CartMgr.GetCateringCart().ProductExts.size() <= 0) {
                    Toaster.showMessage(CateringPosTableDetailAct.this, "您还没有开台或者添加菜品！");
                    return;
                }

                // Unserved dishes only add a warning; choosing to continue opens the same pay
                // screen as the plain path below.
                if (isHasNotServe == true) {
                    ConfirmDialog unservedDishesDialog = new ConfirmDialog(
                            this,
                            "确认结单",
                            "您有未上的菜品，是否继续结单(建议将未上的菜品退掉后，进行结单操作)？",
                            "继续",
                            new BaseFragmentDialog.DialogListener() {
                                @Override
                                public void onOkClick() {
                                    Intent intent = new Intent(CateringPosTableDetailAct.this, PosPayAct.class);
                                    // cartType 1 is passed to the pay screen; onActivityResult
                                    // clears the table when it comes back with RESULT_OK under
                                    // REQUEST_CODE_POS_PAY.
                                    intent.putExtra("cartType", 1);
                                    startActivityForResult(intent, Config.REQUEST_CODE_POS_PAY);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }
                    );
                    unservedDishesDialog.show();
                } else {
                    Intent intent = new Intent(CateringPosTableDetailAct.this, PosPayAct.class);
                    intent.putExtra("cartType", 1);
                    startActivityForResult(intent, Config.REQUEST_CODE_POS_PAY);
                }
            }
            break;

            // Guest count editing starts from the order's current count and only accepts a value
            // above zero.
            case R.id.tv_qty: {
                final ObjAreaTable tab = CateringDataMgr.instance().getCurrentTableOrder();
                ConfirmNumericDialog numericDialog = new ConfirmNumericDialog(this,
                        "请输入就餐人数",
                        tab.getPeopleQty(),
                        new ConfirmNumericDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick(BigDecimal num) {
                                // Zero or negative input, for example 0 or -2, is refused with a
                                // message and nothing is saved.
                                if (num.doubleValue() <= 0) {
                                    Toaster.showMessage(CateringPosTableDetailAct.this, "请输入就餐人数!");
                                    return;
                                }
                                // The order object is created if missing so the count has a place
                                // to go before the save.
                                if (tab.rt_order == null)
                                    tab.rt_order = new ObjAreaTableOrder();
                                tab.rt_order.people_qty = num;
                                saveNewOrder(tab);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                numericDialog.show();
            }
            break;

            case R.id.tv_select_vip:

                // The member chosen on the selection screen comes back through onActivityResult
                // under REQUEST_CODE_POS_SELECT_VIP.
                Intent intent = new Intent(mContext, VipSelectAct.class);
                startActivityForResult(intent, Config.REQUEST_CODE_POS_SELECT_VIP);
                break;

            case R.id.tv_clear_vip:
                ConfirmDialog clearVipDialog = new ConfirmDialog(
                        mContext,
                        "提示",
                        "不使用会员？",
                        "不使用",
                        "使用",
                        new BaseFragmentDialog.DialogListener() {
                            @Override
                            public void onOkClick() {
                                // Passing null to procSelectVip removes the member from the order
                                // and then asks whether to drop member prices.
                                tv_clear_vip.setVisibility(View.GONE);
                                procSelectVip(null);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }
                );
                clearVipDialog.show();
                break;
        }
    }

    /**
     * Shows the member (or the non-member label), stores it on the current table and decides
     * whether to ask about member prices. It reads rt_order, so the current table must have an
     * order.
     */
    public void procSelectVip(final NObj_VipInfoApp vip) {
        if (vip != null) {
            tv_select_vip.setText(vip.vip_name);
            tv_clear_vip.setVisibility(View.VISIBLE);
        } else {
            tv_select_vip.setText("非会员");
            tv_clear_vip.setVisibility(View.GONE);
        }

        // The member is set before any price question, so the choice below always applies to the
        // new member state.
        CateringDataMgr.instance().getCurrentTableOrder().setVip(vip);
        // The dialog is shown when a member was chosen, or when member prices are in use and the
        // member was removed; with no member and no member prices, prices are recomputed and saved
        // with no question.
        if (vip != null || CateringDataMgr.instance().getCurrentTableOrder().rt_order.locatIsUseVipPrice == true) {
            ConfirmDialog dialog = new ConfirmDialog(mContext, "提示", "是否对菜品" + (vip == null ? "取消" : "应用") + "会员价？", vip == null ? "取消会员价" : "应用会员价", vip == null ? "不取消" : "不应用", new BaseFragmentDialog.DialogListener() {
                @Override
                public void onOkClick() {
                    // 刷新会员价
                    CateringDataMgr.instance().getCurrentTableOrder().refreshVipPrice();
                    // Confirming recomputes dish prices through refreshVipPrice and saves;
                    // saveNewOrder redraws when the save succeeds.
                    saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
                }

                @Override
                public void onCancelClick() {
                    // Declining member prices for a newly chosen member turns the flag off, so
                    // removing this member later does not ask about cancelling prices. Declining a
                    // removal leaves the flag on, and the member change is still saved.
                    if (vip != null) {
                        CateringDataMgr.instance().getCurrentTableOrder().rt_order.locatIsUseVipPrice = false;
                    }
                    saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
                    fillUIData(CateringDataMgr.instance().getCurrentTableOrder());
                }
            });
            dialog.show();
        } else {
            // No member and member prices not in use: prices are recomputed straight away and
            // saved.
            CateringDataMgr.instance().getCurrentTableOrder().refreshVipPrice();
            saveNewOrder(CateringDataMgr.instance().getCurrentTableOrder());
        }
    }

    /**
     * Redraws from the shared table each time the screen resumes, so changes made to it elsewhere,
     * for example after adding dishes, show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fillUIData(CateringDataMgr.instance().getCurrentTableOrder());
    }

    /**
     * Runs after a paid checkout: shows the submitted message, empties the catering cart and
     * clears the table without the extra cleared toast, which also returns RESULT_OK and closes
     * the screen.
     */
    private void resetSaleOrder() {
        Toaster.showMessage(CateringPosTableDetailAct.this, "订单提交成功！");
        CartMgr.GetCateringCart().ResetCart();
        clearTable(CateringDataMgr.instance().getCurrentTableOrder(), false);
        // 清除桌位订单中的所有商品资料
    }

    /**
     * Request codes 260 and 261 have no break, so with RESULT_OK they fall through to the pay case
     * and reset the order as a paid checkout does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 260:
            case 261:
                if (resultCode != Activity.RESULT_OK) return;
            case Config.REQUEST_CODE_POS_PAY:
                if (resultCode != Activity.RESULT_OK) return;
                resetSaleOrder();
                break;
            case Config.REQUEST_CODE_POS_SELECT_VIP:
                if (resultCode != Activity.RESULT_OK) return;
                // The chosen member is read from the Serializable extra keyed by the member
                // class's full name.
                NObj_VipInfoApp vip = (NObj_VipInfoApp)data.getSerializableExtra(NObj_VipInfoApp.class.getName());
                procSelectVip(vip);
                break;
        }
    }

    /**
     * Redraws the member label, remark, guest count, dish list and summary from the given table.
     * It reads rt_order directly, so the table must carry an order.
     */
    private void fillUIData(ObjAreaTable table) {
        if (table.getVip() == null) {
            tv_clear_vip.setVisibility(View.GONE);
            tv_select_vip.setText("非会员");
        } else {
            tv_clear_vip.setVisibility(View.VISIBLE);
            tv_select_vip.setText(table.getVip().vip_name);
        }

        // A null remark is shown as empty text instead of the string "null".
        tv_remark.setText(table.rt_order.remark==null?"":table.rt_order.remark);
        tv_qty.setText(table.getPeopleQty());

        // Totals leave out returned dishes (status 4) but the list still shows them. Example:
        // dishes totalling 12.5 with amount 1 and 8 with amount 2, plus a returned dish of 20,
        // give 3.0 dishes and 20.5 yuan.
        BigDecimal totalAmt = new BigDecimal(0);
        double totalQty = 0;
        if (table.rt_order.dish_list!= null) {
            for (NObj_ProductEx ex : table.rt_order.dish_list) {
                if (ex.c_status == 4) {
                    continue;
                }
                totalAmt = totalAmt.add(ex.getTotalPrice());
                totalQty += ex.BuyAmount;
            }
            // The cast needs dish_list to be an ArrayList at run time; the adapter then holds the
            // order's own list, not a copy.
            mAdapter.setData((ArrayList<NObj_ProductEx>) table.rt_order.dish_list);
        }
        // The member name leads the summary only when a member is set, e.g. "会员：Name, 总计：3.0
        // 菜，20.5元"; totalQty is a double, so it prints with a decimal point.
        String summary = "";
        if (table.getVip() != null)
            summary += ("会员：" + table.getVip().vip_name + ", ");
        summary += "总计：" + totalQty + " 菜，" + totalAmt.doubleValue() + "元";
        tv_summary.setText(summary);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the current table to the server and, on a non-null reply, replaces the shared table
     * with the reply and redraws.
     */
    private void refreshData() {
        DJ_API.instance().post(mContext,
                "catering/getTableById",
                CateringDataMgr.instance().getCurrentTableOrder(),
                ObjAreaTable.class,
                new VolleyFactory.BaseRequest<ObjAreaTable>() {
                    @Override
                    public void requestSucceed(int what, ObjAreaTable data) {
                        // A null reply keeps the local table and only stops the refresh indicator.
                        if (data == null) {
                            view_refresh.onHeaderRefreshComplete();
                            view_refresh.onFooterRefreshComplete();
                            return;
                        }
                        // The reply replaces the shared table, so later edits work on the server
                        // copy, not on the one shown before.
                        CateringDataMgr.instance().setCurrentTableOrder(data);
                        fillUIData(data);
                        view_refresh.onHeaderRefreshComplete();
                        view_refresh.onFooterRefreshComplete();
                    }

                    @Override
                    public void requestFailed(int what, String error) {
                        view_refresh.onHeaderRefreshComplete();
                        view_refresh.onFooterRefreshComplete();
                    }
                },
                true);

        // The refresh indicator is also stopped as soon as the post call returns, as well as in
        // each callback.
        view_refresh.onHeaderRefreshComplete();
        view_refresh.onFooterRefreshComplete();
    }

    /**
     * Loads every table, lets staff search and pick one, asks for confirmation, then moves the
     * order there through _doTableChange.
     */
    private void changeTable()
    {
        Map<String, Object> args = new HashMap<String, Object>();
        DJ_API.instance().postList(mContext,
                "catering/getAllAreaTables",
                args,
                ObjAreaTable.class,
                new VolleyFactory.BaseRequest<List<ObjAreaTable>>() {
                    @Override
                    public void requestSucceed(int what, List<ObjAreaTable> returnList) {
                        // A null list is treated as empty, and an empty list shows the same
                        // failure message as a failed request.
                        final List<ObjAreaTable> list = returnList == null ? new ArrayList<ObjAreaTable>() : returnList;
                        if (list.size() <= 0) {
                            Toaster.showMessage(CateringPosTableDetailAct.this, "获取桌位数据失败，请重试");
                            return;
                        }
                        SearchListDialog<ObjAreaTable> dialog = new SearchListDialog<ObjAreaTable>(
                                CateringPosTableDetailAct.this,
                                list,
                                new SearchListDialog.OnOkClickListener()
                                {
                                    @Override
                                    public void onItemClick(Object item)
                                    {
                                        // The search dialog hands back an untyped item, which is
                                        // cast back to a table to read its name and id.
                                        final ObjAreaTable newTab = (ObjAreaTable) item;
                                        ConfirmDialog dialog = new ConfirmDialog(mContext, "提示", "确定换到" + newTab.table_name + "餐桌吗？", "确定", "取消", new BaseFragmentDialog.DialogListener()
                                        {
                                            @Override
                                            public void onOkClick() {
                                                _doTableChange(newTab);
                                            }

                                            @Override
                                            public void onCancelClick() {

                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                        );
                        dialog.show();
                    }

                    @Override
                    public void requestFailed(int what, String error) {
                        Toaster.showMessage(CateringPosTableDetailAct.this, "获取桌位数据失败，请重试");
                    }
                },
                true
        );
    }

    /**
     * Sends the current and chosen table ids to the server; the reply is the table the order now
     * sits on.
     */
    private void _doTableChange(ObjAreaTable item)
    {
        Map<String, Object> args = new HashMap<String,Object>();
        args.put("orig_table_id", CateringDataMgr.instance().getCurrentTableOrder().id);
        args.put("new_table_id", item.id);
        DJ_API.instance().post(mContext, "catering/changeTable", args, ObjAreaTable.class, new VolleyFactory.BaseRequest<ObjAreaTable>()
        {
            @Override
            public void requestSucceed(int i, ObjAreaTable objAreaTab)
            {
                // A null reply only stops the refresh indicator and keeps showing the old table.
                if (objAreaTab == null) {
                    view_refresh.onHeaderRefreshComplete();
                    view_refresh.onFooterRefreshComplete();
                    return;
                }
                // The moved table becomes the shared current table, and initData then checks it,
                // retitles the screen, redraws and fetches it again.
                CateringDataMgr.instance().setCurrentTableOrder(objAreaTab);
                initData();
                Toaster.showMessage(CateringPosTableDetailAct.this, "桌位已经切换！");
            }

            @Override
            public void requestFailed(int i, String s) {

            }
        }, true);
    }

    // 处理保存订单的请求
    private void saveNewOrder(final ObjAreaTable tab) {
        // Posts the whole table, order included, as the save body. On success it redraws from the
        // object that was sent; on failure it reloads from the server, so local edits that did not
        // save are replaced by the server copy.
        DJ_API.instance().post(
                mContext,
                "catering/saveOrder",
                tab,
                String.class,
                new VolleyFactory.BaseRequest<String>() {
                    @Override
                    public void requestSucceed(int what, String s) {
                        Toaster.showMessage(CateringPosTableDetailAct.this.mContext,
                                "数据保存成功！");
                        fillUIData(tab);
                    }

                    @Override
                    public void requestFailed(int what, String error) {
                        Toaster.showMessage(CateringPosTableDetailAct.this.mContext,
                                "数据保存失败，请重试！");
                        refreshData();
                    }
                },
                true);
    }

    /**
     * Clears with the cleared message shown; resetSaleOrder uses the two-argument form to skip it.
     */
    private void clearTable(ObjAreaTable table)
    {
        clearTable(table, true);
    }

    /**
     * Asks the server to clear the table. isShowToast only controls the success message. On
     * success the screen returns RESULT_OK and closes; a failure shows a message and keeps it open.
     */
    private void clearTable(ObjAreaTable table, final boolean isShowToast)
    {
        // The whole table object is sent as the request body; the string reply is not read.
        DJ_API.instance().post(mContext,
                "catering/clearTableById",
                table,
                String.class,
                new VolleyFactory.BaseRequest<String>() {
                    @Override
                    public void requestSucceed(int what, String s) {
                        if (isShowToast)
                            Toaster.showMessage(CateringPosTableDetailAct.this.mContext, "已清台！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void requestFailed(int what, String error) {
                        Toaster.showMessage(CateringPosTableDetailAct.this.mContext, "清台失败，请重试！");
                    }
                },
                true);
    }

    /**
     * List adapter for the order's dishes: shows name with flavour, status text, amount and line
     * total, and marks returned dishes in red.
     */
    class DishAdapter extends BaseListAdapter<NObj_ProductEx> {

        public DishAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View currentView;
            // Rows are inflated once and their child views cached in a ViewHolder stored as the
            // tag, so recycled rows skip the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                currentView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_catering_table_detail, null);

                holder.tv_dish_name = (TextView) currentView
                        .findViewById(R.id.tv_dish_name);
                holder.tv_status = (TextView) currentView.findViewById(R.id.tv_status);
                holder.tv_count = (TextView) currentView.findViewById(R.id.tv_count);
                holder.tv_amt = (TextView) currentView.findViewById(R.id.tv_amt);

                currentView.setTag(holder);
            } else {
                currentView = convertView;
                holder = (ViewHolder) currentView.getTag();
            }

            // 设置数据
            NObj_ProductEx item = getItem(position);
            // Both branches set all four colours because a recycled row keeps the colour of the
            // dish it showed before; without the else a normal dish could show in red.
            if (item.c_status == 4)
            {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.red));
                holder.tv_status.setTextColor(getResources().getColor(R.color.red));
                holder.tv_count.setTextColor(getResources().getColor(R.color.red));
                holder.tv_amt.setTextColor(getResources().getColor(R.color.red));
            }
            else {
                holder.tv_dish_name.setTextColor(getResources().getColor(R.color.color_text));
                holder.tv_status.setTextColor(getResources().getColor(R.color.color_text));
                holder.tv_count.setTextColor(getResources().getColor(R.color.color_text));
                holder.tv_amt.setTextColor(getResources().getColor(R.color.color_text));
            }
            // Flavour is added in parentheses only when present, e.g. a dish named Fish with
            // flavour spicy shows as "Fish(spicy)".
            holder.tv_dish_name.setText(item.Product.product_name
                    + (FormatUtils.isEmpty(item.flavour) ? "" : ("(" + item.flavour + ")")));
            holder.tv_status.setText(item.c_status_desc);
            holder.tv_count.setText(item.BuyAmount+"份");
            holder.tv_amt.setText(item.getTotalPrice().toString());
            return currentView;
        }

        /**
         * Caches the four text views of one row so getView can fill a recycled row directly.
         */
        private class ViewHolder {
            TextView tv_dish_name;
            TextView tv_status;
            TextView tv_count;
            TextView tv_amt;
        }
    }
}
