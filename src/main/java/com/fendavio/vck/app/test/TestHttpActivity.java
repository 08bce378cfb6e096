/*
 * Shows a panel of buttons that each send one HTTP request and print the result. init adds the
 * buttons through addItem. A click calls doRequest, which shows a waiting message, builds a
 * request from ProblemRepo with the URL and method, and attaches a callback that writes either the
 * body or the failure reason to tv_resp. The caller then adds any parameters and calls fire.
 * Tapping right_view hides or shows the panel, and isOpen tracks its state.
 */
package com.fendavio.vck.app.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.AyoRequest;
import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.http.converter.TypeToken;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.model.MyHttpCallback;
import com.fendavio.vck.model.ProblemRepo;

import org.torbevo.core.Lang;

public class TestHttpActivity extends AppCompatActivity {

    LinearLayout ll_api;
    TextView tv_resp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_http);

        ll_api = (LinearLayout) findViewById(R.id.ll_api);
        tv_resp = (TextView) findViewById(R.id.tv_resp);

        init();

        findViewById(R.id.right_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isOpen starts true, so the first tap sets the panel to GONE and clears the flag;
                // the next tap shows it again.
                ll_api.setVisibility(isOpen?View.GONE:View.VISIBLE);
                isOpen = !isOpen;
            }
        });
    }

    /**
     * Whether ll_api is shown; only the right_view click handler reads and flips it.
     */
    private boolean isOpen = true;


    /**
     * Each button is appended below the earlier ones with an 8 dp top margin.
     */
    private void addItem(String title, View.OnClickListener onclick) {
        Button button = new Button(this);
        button.setOnClickListener(onclick);
        button.setText(title);

        // The height is a fixed 40 dp converted to pixels.
        int w = LinearLayout.LayoutParams.MATCH_PARENT, h = Lang.dip2px(40);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.topMargin = Lang.dip2px(8);
        ll_api.addView(button, lp);
    }

    /**
     * Writes the action, a "--" separator, the URL, a dashed line and then the body, one after
     * another.
     */
    private void setResponse(String url, String action, String resp) {
        tv_resp.setText(action + "--" + url + "\n---------------\n" + resp);
    }

    /**
     * Returns the request without sending it, so the caller can add params and must call fire
     * itself; the waiting text appears at once.
     */
    private AyoRequest doRequest(final String url, final String action) {
        tv_resp.setText("请求中....");

        BaseHttpCallback<String> callback = new BaseHttpCallback<String>() {
            @Override
            public void onFinish(boolean isSuccess, FailInfo resp, String s) {
                if (isSuccess) {
                    setResponse(url, action, s);
                } else {
                    // On failure, the URL and action are blanked and only resp.reason is shown.
                    setResponse("", "", resp.reason);
                }
            }
        };

        AyoRequest r = ProblemRepo.getRequest().url(url);
        // Matching ignores case, so "GET" works too; any other action sets no method on the
        // request from ProblemRepo.
        if ("get".equalsIgnoreCase(action)) {
            r.actionGet();
        } else if ("post".equalsIgnoreCase(action)) {
            r.actionPost();
        }

        // The empty braces make an anonymous TypeToken subclass, so the String type argument is
        // kept in its generic superclass signature.
        return r.callback(new MyHttpCallback<String>(callback, new TypeToken<String>() {
        }));
    }

    private void init() {
        addItem("商品列表", new OnClick() {
            @Override
            public void onClick(View v) {
                String url = "http://shop.example/sell/buyer/product/list";
                String action = "get";
                // A GET with no parameters, built and sent in one step.
                AyoRequest r = doRequest(url, action);
                r.fire();
            }
        });

        addItem("下订单", new OnClick() {
            @Override
            public void onClick(View v) {
                String url = "http://shop.example/sell/buyer/order/create";
                String action = "post";
                // Parameters are chained onto the unsent request before fire(); items is a
                // multi-line text value, not strict JSON, sent as one parameter.
                doRequest(url, action)
                        .param("name", "测试用户")
                        .param("phone", "13800000000")
                        .param("address", "示例小区一号楼")
                        .param("openid", "OPENID_PLACEHOLDER")
                        .param("items", "[{\n" +
                                "    productId: \"1\",\n" +
                                "    productQuantity: 2 //购买数量\n" +
                                "}]")
                        .fire();
            }
        });
    }
}
