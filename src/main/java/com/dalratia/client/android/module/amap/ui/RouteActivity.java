/*
 * Builds its whole screen in code from one AddressBean passed in the intent. It shows a name line
 * and a line joining the city with the straight-line distance from the location held by
 * MapConstants. A button opens any app that handles a geo: URI for the place. Without the extra,
 * the activity closes at once.
 */
package com.dalratia.client.android.module.amap.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.entities.AddressBean;

import java.util.Locale;

/**
 * The way to a place given under "MAP_SET_DATA" (an AddressBean): its name and city, the straight
 * distance from the user's current location when that is known, and a button that hands the
 * route to a map app (a geo: address).
 */
public class RouteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra gives null when the extra is missing; finishing and returning then
        // keeps target from being read as null below.
        final AddressBean target = (AddressBean) getIntent().getSerializableExtra("MAP_SET_DATA");
        if (target == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels for the screen's density, e.g. 48 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);

        TextView name = new TextView(this);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        name.setText(target.getPoiName());
        root.addView(name);

        TextView detail = new TextView(this);
        // Starts from the city, or from an empty text when the city is null or empty, so the
        // distance may stand alone.
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(target.getCity()) ? "" : target.getCity());
        // A null current address means no known location, and the line then shows only the city.
        AddressBean current = MapConstants.getCurrentAddressBean();
        if (current != null) {
            float metres = AMapUtils.calculateLineDistance(new LatLng(current.getLatitude(), current.getLongitude()),
                    new LatLng(target.getLatitude(), target.getLongitude()));
            // Two spaces separate city and distance only when a city was written. At 1000 m or
            // more the distance is shown in kilometres with one decimal (1530 m gives 1.5). Below
            // that it is shown in whole metres, cut rather than rounded (850.7 gives 850).
            text.append(text.length() > 0 ? "  " : "").append(metres >= 1000
                    ? String.format(Locale.CHINA, "距您%.1fkm", metres / 1000f)
                    : String.format(Locale.CHINA, "距您%dm", (int) metres));
        }
        detail.setText(text);
        root.addView(detail);

        Button navigate = new Button(this);
        navigate.setText("导航");
        navigate.setOnClickListener(v -> {
            // Locale.US keeps a dot as the decimal mark in the coordinates. The coordinates appear
            // twice, as map centre and as query point, with the URL-encoded name as the label
            // (empty for a null name).
            Uri geo = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", target.getLatitude(),
                    target.getLongitude(), target.getLatitude(), target.getLongitude(),
                    Uri.encode(target.getPoiName() == null ? "" : target.getPoiName())));
            // startActivity throws when no installed app handles the geo URI; a toast is shown
            // instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, geo));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "未找到地图应用", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(navigate);
        setContentView(root);
    }
}
