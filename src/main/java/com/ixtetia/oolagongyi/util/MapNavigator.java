/*
 * Opens driving directions to a point in one of three map apps, each a MapApp constant that builds
 * its own URI and starts an activity with it. On failure it shows a toast and opens that package's
 * app-store page. showNavigationDialog first keeps only the installed packages, then navigates at
 * once if defaultApp is set and still installed. Otherwise it shows a bottom sheet: one
 * highlighted app with "once" and "always" buttons, and a list of the rest whose rows go through
 * AppClickListener. The static fields defaultApp and lastChosenApp carry these choices between
 * calls, in memory only.
 */
package com.ixtetia.oolagongyi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.map.CoordinateConverter;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

import java.util.ArrayList;

/**
 * 导航工具类
 */
public class MapNavigator {

    /**
     * The parameter names differ between implementations, but callers pass the city argument
     * fourth and the addr argument fifth; each implementation picks which of the two becomes the
     * destination name.
     */
    private interface NavAction {
        void navigate(Context context, double lat, double lng, String title, String snippet);
    }

    enum MapApp {
        tencent("com.tencent.map", new NavAction() {
            @Override
            public void navigate(Context context, double lat, double lng, String city, String addr) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    StringBuilder queryBuilder = new StringBuilder();
                    // The destination name comes from city, URI-encoded, and tocoord takes lat,lng
                    // exactly as passed in, without conversion. referer is this app's own label
                    // from loadAppLabel.
                    queryBuilder.append("qqmap://map/routeplan?type=drive&")
                            .append("policy=0&referer=")
                            .append(loadAppLabel(context, context.getPackageName()))
                            .append("&to=")
                            .append(Uri.encode(city))
                            .append("&tocoord=")
                            .append(Double.toString(lat))
                            .append(',')
                            .append(Double.toString(lng));
                    intent.setData(Uri.parse(queryBuilder.toString()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Any exception from building or starting the intent lands here; the store
                    // page opened next is keyed by the same package name as the constant.
                    ToastUtils.showShortToast("您尚未安装腾讯地图或地图版本过低");
                    Uri uri = Uri.parse("market://details?id=com.tencent.map");
                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    e.printStackTrace();
                }
            }
        }),

        baidu("com.baidu.BaiduMap", new NavAction() {
            @Override
            public void navigate(Context context, double lat, double lng, String city, String addr) {
                try {
                    // This URI takes the pair returned by CoordinateConverter.gcj02ToBd09: index 0
                    // is written right after latlng: and index 1 after the comma, in the same
                    // lat,lng order.
                    double[] latlng = CoordinateConverter.gcj02ToBd09(lat, lng);
                    Intent intent = new Intent();
                    StringBuilder queryBuilder = new StringBuilder();
                    queryBuilder.append("baidumap://map/direction?")
                            .append("origin=我的位置")
                            .append("&destination=")
                            .append("latlng:")
                            .append(latlng[0])
                            .append(",")
                            .append(latlng[1])
                            .append("|name:")
                            .append(Uri.encode(city))
                            .append("&mode=driving&src=")
                            .append(context.getPackageName());
                    intent.setData(Uri.parse(queryBuilder.toString()));
                    context.startActivity(intent); //启动调用
                } catch (Exception e) {
                    ToastUtils.showShortToast("您尚未安装百度地图或地图版本过低");
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    e.printStackTrace();
                }
            }
        }),
        gaode("com.autonavi.minimap", new NavAction() {
            @Override
            public void navigate(Context context, double lat, double lng, String title, String snippet) {
                try {
                    // This constant converts with gcj02ToWgs84 instead, writing index 0 as dlat
                    // and index 1 as dlon.
                    double[] latlng = CoordinateConverter.gcj02ToWgs84(lat, lng);
                    Intent intent = new Intent();
                    StringBuilder queryBuilder = new StringBuilder();
                    queryBuilder.append("androidamap://route?")
                            .append("sourceApplication=")
                            .append(loadAppLabel(context, context.getPackageName()))
                            .append("&sname=我的位置")
                            .append("&dlat=")
                            .append(latlng[0])
                            .append("&dlon=")
                            .append(latlng[1])
                            .append("&dname=")
                            .append(Uri.encode(snippet))
                            .append("&dev=1&m=2&t=3");
                    intent.setData(Uri.parse(queryBuilder.toString()));
                    context.startActivity(intent); //启动调用
                } catch (Exception e) {
                    ToastUtils.showShortToast("您尚未安装高德地图或地图版本过低");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    e.printStackTrace();
                }
            }
        });

        private NavAction action;
        String packageName;

        MapApp(String packageName, NavAction action) {
            this.packageName = packageName;
            this.action = action;
        }

        /**
         * Skips silently when action is null; each of the three constants passes a non-null
         * action.
         */
        void navigation(Context context, double lat, double lng, String city, String addr) {
            if (action != null) {
                action.navigate(context, lat, lng, city, addr);
            }
        }
    }

    /**
     * Doubles as the installation check: getApplicationInfo throws for a package that is not
     * installed, and the null returned then is what showNavigationDialog reads as absent.
     */
    static String loadAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as loadAppLabel, returning null on failure; a null icon given to
     * ImageView.setImageDrawable leaves the view empty.
     */
    static Drawable loadAppIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Set by list clicks and kept only in memory for the process lifetime. It is offered as the
     * top choice in the next dialog while that app is still installed.
     */
    static MapApp lastChosenApp;

    /**
     * The order of steps matters. If nothing is installed, a toast ends the call before defaultApp
     * is consulted. A still-installed defaultApp then skips the dialog entirely, even though the
     * dialog has already been created. Only after both checks is the sheet filled and shown.
     */
    public static void showNavigationDialog(Context context, double lat, double lng, String city, String addr) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_location_nav_option);
        RecyclerView mapsView = dialog.findViewById(R.id.v_maps);

        // The list keeps enum declaration order, which decides the fallback highlight when no
        // earlier list choice applies.
        ArrayList<MapApp> apps = new ArrayList<>();
        for (MapApp app : MapApp.values()) {
            if (loadAppLabel(context, app.packageName) != null) {
                apps.add(app);
            }
        }
        if (apps.size() == 0) {
            Toast.makeText(context, "地图应用未安装！", Toast.LENGTH_SHORT).show();
            return;
        }
        // defaultApp is rechecked for installation on each call, so uninstalling it brings the
        // dialog back, while the field itself keeps its value.
        if (defaultApp != null && loadAppLabel(context, defaultApp.packageName) != null) {
            defaultApp.navigation(context, lat, lng, city, addr);
            return;
        }

        // 优先推荐上次选择的地图，否则取第一个已安装的地图
        if (apps.size() >= 1) {
            // lastChosenApp wins only while it is in the installed list; contains(null) is false,
            // so before any list click the first installed app is chosen. Example: installed
            // [tencent, gaode] with lastChosenApp gaode gives target gaode and leaves the list as
            // [tencent].
            MapApp target = apps.contains(lastChosenApp) ? lastChosenApp : apps.get(0);
            // Removing the highlighted app keeps it from appearing a second time in the list
            // below.
            apps.remove(target);
            ((TextView) dialog.findViewById(R.id.tv_defaultName)).setText(
                    String.format("请使用%s打开", loadAppLabel(context, target.packageName))
            );
            ((ImageView) dialog.findViewById(R.id.v_defaultIcon))
                    .setImageDrawable(loadAppIcon(context, target.packageName));
            // "once" navigates without storing anything; the "always" handler below also sets
            // defaultApp, so later calls go straight to this app. Neither button updates
            // lastChosenApp.
            ThrottledClickListener onceListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    target.navigation(context, lat, lng, city, addr);
                    dialog.dismiss();
                }
            };
            dialog.findViewById(R.id.bt_once).setOnClickListener(onceListener);
            dialog.findViewById(R.id.bt_always).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    defaultApp = target;
                    target.navigation(context, lat, lng, city, addr);
                    dialog.dismiss();
                }
            });
            // When the highlighted app was the only installed one, the "more" section is hidden
            // and the list never gets an adapter.
            if (apps.size() == 0) {
                dialog.findViewById(R.id.v_more).setVisibility(View.GONE);
                dialog.show();
                return;
            }
        }

        mapsView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives city and addr and keeps them as label and snippet, so list clicks
        // pass the same argument order as the buttons above.
        mapsView.setAdapter(new NavAppAdapter(apps, context, lat, lng, city, addr, dialog));
        dialog.show();
    }

    /**
     * Written only by the "always" button and never cleared in this class; for the rest of the
     * process it makes showNavigationDialog navigate without a dialog whenever that app is
     * installed.
     */
    private static MapApp defaultApp;

    /**
     * Rows are built in code as AppItemView rather than inflated from a layout. The adapter also
     * stores the destination and the dialog so that each row's listener can navigate and then
     * dismiss.
     */
    static class NavAppAdapter extends RecyclerView.Adapter {
        /**
         * Pixel sizes are computed once per adapter from dp: a 12dp margin, 16dp vertical padding,
         * and 24dp horizontal padding that also serves as the icon size.
         */
        int itemMargin = ScreenUtils.dpToPx(12.0F), itemPaddingVertical = ScreenUtils.dpToPx(16.0F), itemPaddingHorizontal = ScreenUtils.dpToPx(24.0F);
        final ArrayList<MapApp> apps;
        final Context context;
        final double lat, lng;
        final String label, snippet;
        final BottomSheetDialog dialog;

        NavAppAdapter(ArrayList<MapApp> apps, Context context, double lat, double lng, String label, String snippet, BottomSheetDialog dialog) {
            this.apps = apps;
            this.context = context;
            this.lat = lat;
            this.lng = lng;
            this.label = label;
            this.snippet = snippet;
            this.dialog = dialog;
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates AppItemView rows.
            AppItemView view = (AppItemView) holder.itemView;
            MapApp mapApp = apps.get(position);
            view.labelView.setText(loadAppLabel(context, mapApp.packageName));
            view.iconView.setImageDrawable(loadAppIcon(context, mapApp.packageName));
            // A new listener on each bind ties a recycled row to the app at its current position
            // instead of the one it showed before.
            view.setOnClickListener(new AppClickListener(this, mapApp));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass wrapping the
            // row view.
            return new RecyclerView.ViewHolder(new AppItemView(parent.getContext())) {
            };
        }

        class AppItemView extends LinearLayout {
            /**
             * The LayoutParams objects are instance fields, so each row mutates its own copies
             * when margins are set in the constructor.
             */
            final RecyclerView.LayoutParams rootParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            /**
             * The icon is a square whose side is itemPaddingHorizontal, i.e. 24dp.
             */
            final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(itemPaddingHorizontal, itemPaddingHorizontal);
            final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            final ImageView iconView;
            final TextView labelView;

            public AppItemView(Context context) {
                super(context);
                iconView = new ImageView(context);
                labelView = new TextView(context);
                setLayoutParams(rootParams);
                setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                setGravity(Gravity.CENTER);
                setOrientation(HORIZONTAL);
                // The icon's right margin plus the label's left margin put 12dp + 12dp = 24dp
                // between icon and text.
                iconParams.rightMargin = itemMargin;

                labelParams.leftMargin = itemMargin;

                iconView.setLayoutParams(iconParams);
                labelView.setLayoutParams(labelParams);
                labelView.setTextColor(Color.parseColor("#202020"));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                addView(iconView);
                addView(labelView);
            }
        }
    }

    /**
     * Handles list-row clicks. It stores the app in lastChosenApp, making it the highlighted
     * choice in the next dialog, then navigates with the adapter's saved destination and dismisses
     * the sheet.
     */
    static class AppClickListener extends ThrottledClickListener {
        final NavAppAdapter adapter;
        final MapApp app;

        AppClickListener(NavAppAdapter adapter, MapApp app) {
            this.adapter = adapter;
            this.app = app;
        }

        @Override
        public void onThrottledClick(View view) {
            super.onThrottledClick(view);
            lastChosenApp = app;
            app.navigation(adapter.context, adapter.lat, adapter.lng, adapter.label, adapter.snippet);
            adapter.dialog.dismiss();
        }
    }
}
