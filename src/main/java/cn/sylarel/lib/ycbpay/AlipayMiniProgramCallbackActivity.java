/*
 * Receives the result URI of the payment, hands its errCode query value to Alipay.onResp and
 * closes at once.
 */
package cn.sylarel.lib.ycbpay;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AlipayMiniProgramCallbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            try {
                Uri data = getIntent().getData();
                String errCode = null;
                if (data != null) {
                    errCode = data.getQueryParameter("errCode");
                }
                // A missing URI or errCode gives parseInt(null), and text like "abc" fails too;
                // both throw NumberFormatException and are reported as PAY_OTHER_ERROR.
                Alipay.getInstance().onResp(Integer.parseInt(errCode));

            } catch (Exception e) {
                e.getStackTrace();
                Alipay.getInstance().onResp(Alipay.PAY_OTHER_ERROR);
            }
        } else {
            // 参数错误
            Alipay.getInstance().onResp(1001);
        }
        finish();
    }
}
