/*
 * Keypad view that builds a two-operand expression. Digits and the decimal point collect in the
 * input buffer, the operator key moves that buffer into the first operand, and equals computes
 * with the buffer as the second operand. Results are computed with BigDecimal, rounded half-up to
 * scale places, shown, and written back into the buffer so they can start the next expression.
 * Every text set through setDisplayText also goes to the text listener, and an OnOperateListener,
 * when set, takes digit presses instead of the buffer.
 */
package com.melvevo.widget.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.widget.AppResources;

import java.math.BigDecimal;

public class CalculatorView extends LinearLayout implements View.OnClickListener {

    /**
     * 继承该接口用于接收显示数字相应的数字
     */
    public interface OnCalculatorTextChangedListener {
        /**
         * 显示器中的数字
         *
         * @param text 显示器中的数字
         */
        void onTextChanged(String text);
    }

    private TextView display;// 显示器
    /**
     * Holds the operand being typed; after a calculation it holds the result string, so digits
     * typed next extend that result.
     */
    private StringBuffer input = new StringBuffer("");
    /**
     * Gates the decimal point: true while the current operand has no point, so at most one point
     * is appended per operand.
     */
    private boolean freshInput = true;

    /**
     * Set once firstOperand is stored; equals and chained operators compute only while it is true.
     */
    private boolean operandReady = false;// 判断计算数是否准备好

    private BigDecimal firstOperand;
    private BigDecimal secondOperand;

    // 运算符
    private String operator = null;

    // 结果
    private String result = null;

    // 四舍五入卫小数点后两位
    private int scale = 2;

    private boolean resultShown = false;

    //结果数字监听器
    private OnCalculatorTextChangedListener textListener;

    /**
     * 设置接收数字的监听器
     *
     * @param textListener 监听器
     */
    public void setListener(OnCalculatorTextChangedListener textListener) {
        this.textListener = textListener;
    }

    public CalculatorView(Context context) {
        super(context);
        initView(context);
    }

    public CalculatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalculatorView(Context context, AttributeSet attrs, int defStyleAttr, //
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as parent, so the lookups below find the keypad's children;
        // btn_add is the only operator key wired.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_calculator, this);
        display = (TextView) findViewById(AppResources.IdRes.tv_show);
        findViewById(AppResources.IdRes.btn0).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn1).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn2).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn3).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn4).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn5).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn6).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn7).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn8).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn9).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_add).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_equal).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_point).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_clear).setOnClickListener(this);
    }

    public void hideDisplay() {
        display.setVisibility(View.GONE);
    }

    public void setOperateEnable(boolean isEnable) {
        if (isEnable) {
            // Callers can still pass an operator through setNum1 while the key is gone.
            findViewById(AppResources.IdRes.btn_add).setVisibility(View.VISIBLE);
        } else {
            findViewById(AppResources.IdRes.btn_add).setVisibility(View.GONE);
        }
    }

    public void setPointVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(AppResources.IdRes.btn_point).setVisibility(View.VISIBLE);
        } else {
            findViewById(AppResources.IdRes.btn_point).setVisibility(View.GONE);
        }
    }

    /**
     * 键盘点击事件
     */
    @Override
    public void onClick(View v) {
        // Every wired id must be a Button in the layout, or this cast throws.
        Button b = (Button) v;
        final int id = v.getId();
        if (id == AppResources.IdRes.btn_point) {
            if (operateListener != null) {
                operateListener.onInput(".");
            }
            // Runs after the listener call, so the listener hears the point even when the buffer
            // is empty and no point is added.
            if (input.toString().equals(""))
                return;
            if (freshInput) {
                input.append(".");
                setDisplayText(input.toString());
                freshInput = false;
            }
        } else if (id == AppResources.IdRes.btn_clear) {
            if (operateListener != null) {
                operateListener.onClear();
            }
            // Cleared without setDisplayText, so the text listener is called explicitly below with
            // the empty buffer.
            display.setText("");
            input = new StringBuffer("");
            freshInput = true;
            operandReady = false;
            resultShown = false;
            operator = null;
            result = null;
            if (textListener != null) {
                textListener.onTextChanged(input.toString());
            }
        } else if (id == AppResources.IdRes.btn_add) {// 运算符按钮
            setNum1(b.getText().toString());
        } else if (id == AppResources.IdRes.btn_equal) {// 等于
            // Computes only with a stored first operand, a pending operator and a typed second
            // operand; otherwise the current buffer is reported as it is.
            if (operator != null && !input.toString().equals("") && operandReady) {
                calculate(true);
            } else {
                if (textListener != null) {// 回调返回数字
                    textListener.onTextChanged(input.toString());
                }
            }
            if (operateListener != null) {
                operateListener.onEqual();
            }
        } else {
            // With an operate listener set, digits go only to it and the buffer and display stay
            // unchanged.
            if (operateListener != null) {
                operateListener.onInput(b.getText().toString());
            } else {
                input.append(b.getText().toString());
                setDisplayText(input.toString());
            }
        }
    }

    /**
     * 传递第一数字
     */
    public void setNum1(String operator) {
        // Chains expressions: with 2 + 3 pending, pressing the operator again computes 5, which
        // then becomes the first operand below.
        if (this.operator != null) {
            if (!input.toString().equals("") && operandReady) {
                calculate(false);// 计算结果
            }
        }

        this.operator = operator;

        // A lone minus cannot be parsed as a BigDecimal, so it is not taken as an operand.
        if (!input.toString().equals("") && !input.toString().equals("-")) {
            firstOperand = new BigDecimal(input.toString());
            // 显示
            setDisplayText(input.toString());
            input = new StringBuffer("");
            result = null;
            operandReady = true;
            resultShown = false;
        } else if (result != null) {
            firstOperand = new BigDecimal(result);
            // 显示
            setDisplayText(result);
            result = null;
            operandReady = true;
            resultShown = false;
        }
        freshInput = true;
    }

    /**
     * 计算结果
     *
     * @param notify 是否回调结果
     */
    private void calculate(boolean notify) {
        if (input.toString().equals("-")) {
            return;
        }
        double calcResult = 0;
        secondOperand = new BigDecimal(input.toString());

        // Separate checks on the operator text; any other text leaves calcResult at 0.
        if (operator.equals("+"))
            calcResult = BigDecimalUtil.add(firstOperand, secondOperand);
        if (operator.equals("-"))
            calcResult = BigDecimalUtil.subtract(firstOperand, secondOperand);
        if (operator.equals("*"))
            calcResult = BigDecimalUtil.multiply(firstOperand, secondOperand);
        if (operator.equals("/")) {
            // Division by zero resets the display, buffer and operator instead of giving a result;
            // operandReady false keeps the old first operand from being reused.
            if (secondOperand.compareTo(BigDecimal.ZERO) == 0) {
                setDisplayText("");// 重置计算器
                input = new StringBuffer("");
                operator = null;
                operandReady = false;
                freshInput = true;
                return;
            } else
                calcResult = BigDecimalUtil.divide(firstOperand, secondOperand, scale);
        }

        // Example: 10 / 3 divides to 3.33 at scale 2 and stays 3.33 here; 0.1 + 0.2 gives exactly
        // 0.3 through BigDecimal.
        calcResult = BigDecimalUtil.round(calcResult, scale);// 四舍五入

        result = String.valueOf(calcResult);

        // 去掉末尾的 .0
        String[] xiaoShus = result.split("\\.");

        // String.valueOf writes whole numbers as 5.0, which splits into 5 and 0 and is shown as 5;
        // 2.5 keeps its fraction.
        if (xiaoShus[1].equals("0"))
            result = xiaoShus[0];

        setDisplayText(result);

        if (notify && textListener != null) {
            textListener.onTextChanged(result);
        }
        // The result becomes the new buffer, a point is allowed again only if it has none, and
        // clearing operator and operandReady ends the expression.
        input = new StringBuffer(result);
        freshInput = result.indexOf(".") == -1;
        operandReady = false;
        operator = null;
        resultShown = true;
    }

    /**
     * 复位为给定输入：清除运算符和第一运算数，并显示该输入
     */
    public void setInputText(String text) {
        input = new StringBuffer(text);
        operator = null;
        result = null;
        operandReady = false;
        // Same point rule as after a calculation: 3.5 blocks another point, 35 allows one.
        freshInput = text.indexOf(".") == -1;
        setDisplayText(text);
    }

    /**
     * 设置显示器显示内容
     *
     * @param s 内容
     */
    public void setDisplayText(String s) {
        // Display and text listener change together; every caller in this class except the clear
        // key goes through here.
        display.setText(s);
        if (textListener != null) {
            textListener.onTextChanged(s);
        }
    }

    /**
     * Package-private; when set it takes the place of digit entry, hears point and clear presses
     * before the view handles them, and hears equals after.
     */
    OnOperateListener operateListener = null;

    public void setCalculatorClickListner(OnOperateListener onOperateListener) {// 为数字按钮设置监听
        this.operateListener = onOperateListener;
    }

    public interface OnOperateListener {
        void onInput(String args);

        void onClear();

        void onEqual();
    }
}
