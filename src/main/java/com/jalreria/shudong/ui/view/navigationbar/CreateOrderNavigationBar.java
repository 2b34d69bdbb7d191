/*
 * Order summary bar that shows the amount to pay in tv1 and lets the user spend points against it.
 * setPrice stores the price, the free-shipping threshold and the fee, then writes the base total.
 * setAllIntegral stores the points balance and shows the points row only for level-1 users. The
 * check box and the decrement and increment buttons (button2, button3) recompute tv1 from those
 * stored values, taking off the tv4 count when points are on. setPrice has to run before any of
 * these handlers, because they unbox price and free_postage.
 */
package com.jalreria.shudong.ui.view.navigationbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserInfoManage;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

//生成订单
public class CreateOrderNavigationBar extends BaseViewGroup implements INavigationBar {
    /**
     * tv1 holds the total as text with two decimals, and getPrice returns that text; no separate
     * field keeps the total.
     */
    TextView tv1, youfei_tv, tv4, jifen_tv;
    RelativeLayout button3, button2, ji_layout;
    CheckBox jifen_box;
    String youfei;
    /**
     * AllIntegral is the points balance from setAllIntegral. IntegralNum is the number of points
     * to spend, kept in step with the tv4 text and starting at 1. The label states 1 point = 1
     * yuan.
     */
    private int AllIntegral = 0;
    private int IntegralNum = 1;
    /**
     * These stay null until setPrice, and every handler compares them after unboxing.
     */
    Double price;
    Double free_postage;
    public CreateOrderNavigationBar(Context context) {
        super(context);
    }

    public CreateOrderNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateOrderNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreate(Context context) {
        // The layout must be inflated before the lookups below fill the fields that the listeners
        // use.
        inflate(getContext(), R.layout.view_create_order_navigationbar, this);
        tv1 = findViewById(R.id.tv1);
        youfei_tv = findViewById(R.id.youfei_tv);
        jifen_box = findViewById(R.id.jifen_box);
        tv4 = findViewById(R.id.tv4);
        jifen_tv = findViewById(R.id.jifen_tv);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        ji_layout = findViewById(R.id.ji_layout);
        // Only button1 goes through onClick; button2, button3 and the check box get their own
        // listeners below.
        setOnClick(
                R.id.button1

        );

        jifen_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is false when the button handlers call jifen_box.setChecked(false), so
                // only a user tap on the box recomputes the total here.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // Base total: shipping is added only when free_postage > 0 and price does
                        // not exceed it. For example, price 120, free_postage 99 and youfei "10"
                        // give 120.00, while price 50 gives 60.00.
                        if (free_postage > 0) {
                            if (price > free_postage) {
                                tv1.setText(String.format("%.2f", price));
                            } else {
                                tv1.setText(String.format("%.2f", price + Double.parseDouble(youfei)));
                            }
                        } else {
                            tv1.setText(String.format("%.2f", price));
                        }

                        // The count is read again from tv4 rather than taken from the field, so
                        // the tv4 text must stay a plain integer.
                        IntegralNum = Integer.parseInt(tv4.getText().toString());
                        // With enough points, the count is taken off the price, with shipping
                        // added when the price is not above the threshold. For example, balance
                        // 10, count 5, price 120 and threshold 99 give 115.00; price 50 with fee
                        // 10 gives 55.00.
                        if (AllIntegral >= IntegralNum) {
                            if (price > free_postage) {
                                if (price - free_postage >= IntegralNum) {
                                    tv1.setText(String.format("%.2f", price - IntegralNum));
                                } else {
                                    tv1.setText(String.format("%.2f", price - IntegralNum));
                                }
                            } else {
                                if (price >= AllIntegral) {
                                    tv1.setText(String.format("%.2f", price - IntegralNum + Double.parseDouble(youfei)));
                                } else {
                                    tv1.setText(String.format("%.2f", price - IntegralNum + Double.parseDouble(youfei)));
                                }
                            }
                        } else {
                            // With too few points, a toast appears and the box is unchecked, and
                            // tv1 keeps the base total written above.
                            Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                            jifen_box.setChecked(false);
                        }
                    } else {
                        // Unchecking writes the base total back, with no points taken off.
                        if (free_postage > 0) {
                            if (price > free_postage) {
                                tv1.setText(String.format("%.2f", price));
                            } else {
                                tv1.setText(String.format("%.2f", price + Double.parseDouble(youfei)));
                            }
                        } else {
                            tv1.setText(String.format("%.2f", price));
                        }
                    }
                }
            }
        });
        button2.setOnClickListener(v -> {
            IntegralNum = Integer.parseInt(tv4.getText().toString());
            // This compares the balance with the count the tap would leave behind.
            if (AllIntegral >= IntegralNum - 1) {
                // A count of 1 is not lowered, so the tap then changes nothing. For example, tv4
                // "3" becomes 2, and with the box checked, price 120 and threshold 99 give 118.00.
                if (IntegralNum != 1) {
                    // The base total is written first, so tv1 still shows it when the box is off.
                    if (free_postage > 0) {
                        if (price > free_postage) {
                            tv1.setText(String.format("%.2f", price));
                        } else {
                            tv1.setText(String.format("%.2f", price + Double.parseDouble(youfei)));
                        }
                    } else {
                        tv1.setText(String.format("%.2f", price));
                    }
                    int num = IntegralNum - 1;
                    IntegralNum = num;
                    // tv4 is updated together with IntegralNum because later handlers reread the
                    // count from this text.
                    tv4.setText(num + "");
                    // The new count is taken off the total only while the box is checked.
                    if (jifen_box.isChecked()) {
                        IntegralNum = Integer.parseInt(tv4.getText().toString());
                        if (AllIntegral >= IntegralNum) {

                            if (price > free_postage) {
                                tv1.setText(String.format("%.2f", price - IntegralNum));
                            } else {
                                tv1.setText(String.format("%.2f", price - IntegralNum + Double.parseDouble(youfei)));
                            }

                        } else {
                            Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                            jifen_box.setChecked(false);
                        }
                    }
                }
            } else {
                Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                jifen_box.setChecked(false);
            }


        });
        button3.setOnClickListener(v -> {
            IntegralNum = Integer.parseInt(tv4.getText().toString());
            // Plus stops once one more point would exceed the price. For example, price 5.0 with
            // 5 points, or 5.5 with 5, does nothing.
            if (price < IntegralNum + 1) {
                return;
            }

            // The balance must cover the count after the increment. With balance 3 and tv4 "3",
            // the tap only shows the toast and unchecks the box, and the count stays 3.
            if (AllIntegral >= IntegralNum + 1) {
                if (free_postage > 0) {
                    if (price > free_postage) {
                        tv1.setText(String.format("%.2f", price));
                    } else {
                        tv1.setText(String.format("%.2f", price + Double.parseDouble(youfei)));
                    }
                } else {
                    tv1.setText(String.format("%.2f", price));
                }


                int num = IntegralNum + 1;
                IntegralNum = num;
                tv4.setText(num + "");
                if (jifen_box.isChecked()) {
                    IntegralNum = Integer.parseInt(tv4.getText().toString());
                    if (AllIntegral >= IntegralNum) {

                        if (price > free_postage) {
                            tv1.setText(String.format("%.2f", price - IntegralNum));
                        } else {
                            tv1.setText(String.format("%.2f", price - IntegralNum + Double.parseDouble(youfei)));
                        }

                    } else {
                        Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                        jifen_box.setChecked(false);
                    }
                }
            } else {
                Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                jifen_box.setChecked(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // button1 is the only id given to setOnClick here; it sends code 0 with no bundle.
                getListener().onInteractionView(0, null);
                break;
        }
    }


    //获取积分
    public int getIntegralNum() {
        // Returns the last count read or set by the handlers, starting at 1, whether or not the
        // points box is checked.
        return IntegralNum;
    }

    //设置积分
    public void setAllIntegral(int allIntegral) {
        // The balance is stored before the level check, so the handlers compare against it even
        // when the points row is hidden.
        AllIntegral = allIntegral;
        // Only users with level 1 see the points row and its label; for all others both are
        // hidden.
        if (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel() == 1) {
            ji_layout.setVisibility(VISIBLE);
            jifen_tv.setText("当前积分" + allIntegral + "(1积分等于1元 必须整1元使用)");
        } else {
            ji_layout.setVisibility(GONE);
            jifen_tv.setVisibility(GONE);
        }
    }

    /**
     * youfei must be a numeric string, since it is parsed here and in every handler. The shipping
     * label changes only when the fee is above 0.
     */
    public void setPrice(Double price,Double free_postage,String youfei) {
        this.price = price;
        this.free_postage = free_postage;
        this.youfei = youfei;
        // For example, price 50, threshold 99 and fee "10" give 60.00, while a threshold of 0
        // gives 50.00.
        if (free_postage > 0) {
            if (price > free_postage) {
                tv1.setText(String.format("%.2f", price));
            } else {
                tv1.setText(String.format("%.2f", price + Double.parseDouble(youfei)));
            }
        } else {
            tv1.setText(String.format("%.2f", price));
        }
        // A fee of 0 or less leaves youfei_tv with the text and colour it already has.
        if(Double.valueOf(youfei)>0){
            youfei_tv.setText("￥"+youfei);
            youfei_tv.setTextColor(Color.parseColor("#FF6955"));
        }

    }
    //获取总价格
    public String getPrice(){
       // Returns the shown text, so it includes any points deduction and has the two decimals from
       // String.format.
       return tv1.getText().toString().trim();
    }
    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
