package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.QrCodeUtil;

/**
 * The scanner's "my QR code": shows the code it was given as a QR image, on the same card as
 * UserQRCodeActivity. The scanner passes its type and group id as well; the card needs neither.
 */
public class InviteCodeActivity extends QinJianBaseActivity {

    public static void launch(Context context, String code, int type, long groupId) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("key_content", code);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userqrcode);
        String code = getIntent().getStringExtra("key_content");
        ((TextView) findViewById(R.id.user_qrcode_groupname)).setText(code);
        ((ImageView) findViewById(R.id.user_qrcode_qrcode)).setImageBitmap(QrCodeUtil.createQrCode(code, 480, 480,
                BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
        findViewById(R.id.user_qrcode_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
