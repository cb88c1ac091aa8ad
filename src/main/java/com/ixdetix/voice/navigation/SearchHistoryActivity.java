/*
 * Shows the saved search history in two tabs, voice searches and route searches, each a
 * RecyclerView filled from the SQLite history helper. setView builds the views and tab click
 * handlers, and onResume reloads both lists through FillHistoryData and sets up ads, so the lists
 * are rebuilt each time the screen comes back to the front. Tapping a row opens navigation to a
 * place or the route list; tapping its delete icon asks for confirmation, deletes that row and
 * reloads. The flags is_voice_history and is_route_history record the selected tab and decide
 * which table the clear-all menu item empties and which empty-list message shows. Clear-all
 * restarts the screen instead of reloading it in place.
 */
package com.ixdetix.voice.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.adapter.RouteHistoryAdapter;
import com.ixdetix.voice.navigation.adapter.VoiceHistoryAdapter;
import com.ixdetix.voice.navigation.appads.AdNetworkClass;
import com.ixdetix.voice.navigation.appads.MyInterstitialAdsManager;
import com.ixdetix.voice.navigation.classes.RouteFinderHistory;
import com.ixdetix.voice.navigation.classes.VoiceHistoryData;
import com.ixdetix.voice.navigation.sqlite.SqliteSearchHistory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * The lists, adapters and views below are static, so they are shared by every instance of this
 * screen; FillHistoryData reassigns the lists and adapters on each reload.
 */
public class SearchHistoryActivity extends AppCompatActivity {

    /**
     * Set in setView and read by RefreshScreen, which finishes it before starting a fresh copy of
     * this screen.
     */
    public static Activity search_history_activity;

    /**
     * Null until the first onResume calls LoadInterstitialAd; onBackPressed uses that null check
     * to choose between showing an ad and leaving directly.
     */
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Used only for the single-row deletes in the confirmation dialogs. Reads and clear-all go
     * through SQLite_search_history, a second helper built on the same context later in setView.
     */
    SqliteSearchHistory sqlite_search_history;

    public static RecyclerView rv_voice_history, rv_route_history;
    /**
     * These start empty and are replaced by the lists the helper returns in FillHistoryData, so an
     * adapter built earlier keeps a reference to the emptied old list.
     */
    public static ArrayList<VoiceHistoryData> array_voice_history = new ArrayList<>();
    public static ArrayList<RouteFinderHistory> array_route_history = new ArrayList<>();

    public static VoiceHistoryAdapter voice_history_adapter;
    public static RouteHistoryAdapter route_history_adapter;

    /**
     * One message view serves both tabs; its text and visibility are set by both tab handlers and
     * by FillHistoryData.
     */
    public static TextView txt_no_data;

    public static RelativeLayout rel_voice_history, rel_route_history;
    public static TextView lbl_voice_history, lbl_route_history;

    /**
     * Selected-tab flags. Every assignment in this class sets one true and the other false, so
     * exactly one tab is selected at a time.
     */
    boolean is_voice_history = true,
            is_route_history = false;

    Animation push_animation;
    SqliteSearchHistory SQLite_search_history;

    /**
     * Set on a voice row tap and read by PlaceRouteNavigationScreen as intent extras.
     */
    String search_word_pass;
    /**
     * Index into array_route_history, set on a route row tap and read at once by RouteListScreen
     * in the same click, so it matches the list that was tapped.
     */
    int selected_position = 0;

    LatLng selected_place_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is built here; the lists are filled in onResume, which runs after
        // onCreate.
        setView();
    }

    private void setView() {
        setContentView(R.layout.activity_search_history);
        // Stored first so RefreshScreen can finish this instance later.
        search_history_activity = this;

        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        push_animation = AnimationUtils.loadAnimation(SearchHistoryActivity.this, R.anim.button_push);

        sqlite_search_history = new SqliteSearchHistory(SearchHistoryActivity.this);

        // Each layout build starts on the voice tab, matching the visibility set below, where the
        // voice list shows and the route list is gone.
        is_voice_history = true;
        is_route_history = false;

        rv_voice_history = findViewById(R.id.history_rv_voice_search);
        // setHasFixedSize tells RecyclerView that adapter changes don't alter the view's own size,
        // so it can skip some layout passes.
        rv_voice_history.setHasFixedSize(true);

        LinearLayoutManager voice_layout_manager = new LinearLayoutManager(SearchHistoryActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_voice_history.setLayoutManager(voice_layout_manager);

        rv_route_history = findViewById(R.id.history_rv_routes);
        rv_route_history.setHasFixedSize(true);

        LinearLayoutManager route_layout_manager = new LinearLayoutManager(SearchHistoryActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_route_history.setLayoutManager(route_layout_manager);

        rv_voice_history.setVisibility(View.VISIBLE);
        rv_route_history.setVisibility(View.GONE);

        txt_no_data = findViewById(R.id.txt_no_data);
        // Stays hidden until FillHistoryData decides which message, if any, to show.
        txt_no_data.setVisibility(View.GONE);

        rel_voice_history = findViewById(R.id.history_rel_btn_voice);
        rel_route_history = findViewById(R.id.history_rel_btn_route);

        lbl_voice_history = findViewById(R.id.history_lbl_voice);
        lbl_route_history = findViewById(R.id.history_lbl_route);

        // This instance serves getVoiceHistoryDataList, getRouteHistory and the two delete-all
        // calls.
        SQLite_search_history = new SqliteSearchHistory(SearchHistoryActivity.this);

        // Switching tabs only reads the arrays already loaded and does not query the database. The
        // voice header gets the selected color and the route header the plain one.
        rel_voice_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                is_voice_history = true;
                is_route_history = false;

                rel_voice_history.setBackgroundColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.detail_header_color_select));
                rel_route_history.setBackgroundColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.detail_header_color));
                lbl_voice_history.setTextColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.white));
                lbl_route_history.setTextColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.white));

                rv_voice_history.setVisibility(View.VISIBLE);
                rv_route_history.setVisibility(View.GONE);

                // An empty voice list, size 0, shows the voice message; any size above 0 hides it.
                if (array_voice_history.size() == 0) {
                    txt_no_data.setVisibility(View.VISIBLE);
                    txt_no_data.setText("No voice search history found!");
                } else if (array_voice_history.size() > 0) {
                    txt_no_data.setVisibility(View.GONE);
                }

            }
        });

        rel_route_history.setOnClickListener(new View.OnClickListener() {  // Route history data

            @Override
            public void onClick(View v) {
                // Mirrors the voice tab handler with the roles swapped, so the route list's size
                // decides the message.
                is_voice_history = false;
                is_route_history = true;

                rel_voice_history.setBackgroundColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.detail_header_color));
                rel_route_history.setBackgroundColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.detail_header_color_select));
                lbl_voice_history.setTextColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.white));
                lbl_route_history.setTextColor(ContextCompat.getColor(SearchHistoryActivity.this, R.color.white));

                rv_voice_history.setVisibility(View.GONE);
                rv_route_history.setVisibility(View.VISIBLE);

                if (array_route_history.size() == 0) {
                    txt_no_data.setVisibility(View.VISIBLE);
                    txt_no_data.setText("No route search history found!");
                } else if (array_route_history.size() > 0) {
                    txt_no_data.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Builds a confirmation dialog from the dialog_rate layout by relabelling its buttons and
     * texts. The word passed in is the row's trimmed voice_keyword, which deleteVoiceHistoryByID
     * uses as the key.
     */
    public void ConformVoiceDeleteDialog(final String word) {
        final Dialog conform_dialog = new Dialog(SearchHistoryActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button dialog_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView dialog_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView dialog_txt_msg = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        dialog_btn_yes.setText("Delete");
        dialog_btn_no.setText(AppHelper.label_cancel);

        dialog_txt_header.setText("Delete");
        dialog_txt_msg.setText("Do you want to remove this data?");

        dialog_btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The delete runs before FillHistoryData, so the reload reads the table without
                // that row.
                sqlite_search_history.deleteVoiceHistoryByID(word);

                FillHistoryData();

                conform_dialog.dismiss();
            }
        });

        dialog_btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Same dialog as the voice one, keyed by the route entry's getId() and deleting through
     * deleteRouteHistoryByID.
     */
    public void ConformRouteDeleteDialog(final String id) {
        final Dialog conform_dialog = new Dialog(SearchHistoryActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button dialog_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView dialog_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView dialog_txt_msg = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        dialog_btn_yes.setText("Delete");
        dialog_btn_no.setText(AppHelper.label_cancel);

        dialog_txt_header.setText("Delete");
        dialog_txt_msg.setText("Do you want to remove this data?");

        dialog_btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sqlite_search_history.deleteRouteHistoryByID(id);

                FillHistoryData();

                conform_dialog.dismiss();
            }
        });

        dialog_btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Despite the wording, only the selected tab's history is removed; ClearAllHistory picks the
     * table from the tab flags.
     */
    public void ConformClearAllDialog() {
        final Dialog conform_dialog = new Dialog(SearchHistoryActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button dialog_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView dialog_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView dialog_txt_msg = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        dialog_btn_yes.setText("Clear all");
        dialog_btn_no.setText(AppHelper.label_cancel);

        dialog_txt_header.setText("Clear All");
        dialog_txt_msg.setText("Are you sure you want to remove all history?");

        dialog_btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ClearAllHistory();

                conform_dialog.dismiss();
            }
        });

        dialog_btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * The two if blocks aren't chained, but the flags are never both true, so at most one runs. An
     * empty list gives a toast instead of a delete call.
     */
    private void ClearAllHistory() {
        if (is_voice_history) {
            if (array_voice_history.size() == 0) {
                EUGeneralClass.ShowInfoToast(SearchHistoryActivity.this, "No voice search history to delete!");
            } else if (array_voice_history.size() > 0) {
                SQLite_search_history.deleteAllVoiceHistory();
                // The restart rebuilds the screen through setView, which returns it to the voice
                // tab even when route history was the one cleared.
                RefreshScreen();
            }
        }

        if (is_route_history) {
            if (array_route_history.size() == 0) {
                EUGeneralClass.ShowInfoToast(SearchHistoryActivity.this, "No route search history to delete!");
            } else if (array_route_history.size() > 0) {
                SQLite_search_history.deleteAllRouteHistory();
                RefreshScreen();
            }
        }
    }

    /**
     * Finishes the instance stored in search_history_activity, then starts a new one, whose
     * setView overwrites that static field.
     */
    private void RefreshScreen() {
        if (search_history_activity != null) {
            search_history_activity.finish();
        }

        startActivity(new Intent(SearchHistoryActivity.this, SearchHistoryActivity.class));
    }

    /**
     * Reads both tables, builds an adapter for each non-empty list, then sets the message. Runs
     * from onResume and after each single-row delete.
     */
    private void FillHistoryData() {
        // The old list objects are emptied first, and their adapters told, so a list left with no
        // rows shows none. The fields are then pointed at new lists.
        array_voice_history.clear();
        array_route_history.clear();
        if (voice_history_adapter != null) voice_history_adapter.notifyDataSetChanged();
        if (route_history_adapter != null) route_history_adapter.notifyDataSetChanged();

        array_voice_history = SQLite_search_history.getVoiceHistoryDataList();
        array_route_history = SQLite_search_history.getRouteHistory();

        // An adapter is built only for a non-empty list. When a list becomes empty, the
        // RecyclerView keeps its old adapter, which was notified above over the cleared old list,
        // so it shows no rows.
        if (array_voice_history.size() != 0) {
            if (array_voice_history.size() > 0) {
                voice_history_adapter = new VoiceHistoryAdapter(SearchHistoryActivity.this, array_voice_history) {

                    @Override
                    public void onVoiceHistoryAdapterClickItem(final int position, View view) {

                        if (view.getId() == R.id.voicehistory_row_rel_main) { // Navigate to the selected place

                            // The keyword is trimmed before AppHelper.getLatLongPlace looks up a
                            // position for it; navigation starts only when both the word and the
                            // place are non-null.
                            search_word_pass = array_voice_history.get(position).voice_keyword.trim();
                            selected_place_pass = AppHelper.getLatLongPlace(SearchHistoryActivity.this, search_word_pass);

                            if (search_word_pass != null && selected_place_pass != null) {
                                PlaceRouteNavigationScreen();
                            }
                        }

                        if (view.getId() == R.id.voicehistory_row_img_delete) { // Delete data

                            // The trimmed keyword doubles as the row's key for deletion.
                            String id = array_voice_history.get(position).voice_keyword.trim();
                            ConformVoiceDeleteDialog(id);
                        }
                    }
                };
                rv_voice_history.setAdapter(voice_history_adapter);
            }
        }


        if (array_route_history.size() != 0) {
            if (array_route_history.size() > 0) {
                // A row tap stores its position and opens the route list with that entry's source,
                // destination and alternatives flag.
                route_history_adapter = new RouteHistoryAdapter(SearchHistoryActivity.this, array_route_history) {

                    @Override
                    public void onRouteHistoryAdapterClickItem(int position, View view) {

                        if (view.getId() == R.id.routehistory_row_rel_main) { // Open the route list

                            selected_position = position;
                            RouteListScreen();
                        }

                        if (view.getId() == R.id.routehistory_row_img_delete) {  // Delete data

                            String id = array_route_history.get(position).getId();
                            ConformRouteDeleteDialog(id);
                        }
                    }
                };
                rv_route_history.setAdapter(route_history_adapter);
            }
        }

        // With both lists empty the message says so on either tab; otherwise it is the selected
        // tab's. The both-empty case must come first or it would hit a one-list branch.
        if (array_voice_history.size() == 0 && array_route_history.size() == 0) {
            txt_no_data.setVisibility(View.VISIBLE);
            txt_no_data.setText("No search history found!");
        } else if (array_voice_history.size() > 0 && array_route_history.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
        } else if (is_voice_history && array_voice_history.size() == 0) {
            txt_no_data.setVisibility(View.VISIBLE);
            txt_no_data.setText("No voice search history found!");
        } else if (is_route_history && array_route_history.size() == 0) {
            txt_no_data.setVisibility(View.VISIBLE);
            txt_no_data.setText("No route search history found!");
        } else {
            txt_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * The header text goes in the layout's own toolbar_title view, so the built-in title is turned
     * off; home-as-up adds the back arrow handled in onOptionsItemSelected.
     */
    private void setUpActionBar() {

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_search_history));

        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        // getSupportActionBar returns the toolbar's bar here because setSupportActionBar was just
        // called with it.
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_history_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow calls onBackPressed so it gets the same ad handling as the system back
        // key.
        switch (item.getItemId()) {
            case android.R.id.home:

                this.onBackPressed();
                break;

            case R.id.history_menu_delete:

                ConformClearAllDialog();
                break;
        }
        // Both handled items still fall through to the super call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up any change to the tables made while this screen was
        // in the background.
        FillHistoryData();

        // Runs on each resume, so each time a new interstitial manager replaces the previous one.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(SearchHistoryActivity.this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // The anonymous subclass reacts to the ad outcome: success calls BackScreen to finish this
        // screen, and failure does nothing.
        interstitialAdManager = new MyInterstitialAdsManager(SearchHistoryActivity.this) {

            @Override
            public void onFailedInterstitialAd() {

            }

            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // With a manager present an interstitial is requested; otherwise BackScreen finishes
        // directly. In both cases the super call then runs the default back handling.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(SearchHistoryActivity.this);
        } else {
            BackScreen();
        }

        super.onBackPressed();
        // Passing 0 for both resources turns off the exit transition animation.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the same static flag setView sets on entry, before the screen finishes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void PlaceRouteNavigationScreen() {
        // LatLng is Parcelable, so it can go straight into the extras. The keys "DescLatlng" and
        // "Descplace" must match the ones the target screen reads.
        Intent detail_screen = new Intent(SearchHistoryActivity.this, PlaceRouteNavigationActivity.class);
        detail_screen.putExtra("DescLatlng", selected_place_pass);
        detail_screen.putExtra("Descplace", search_word_pass);
        startActivity(detail_screen);
    }

    /**
     * Reads the entry at selected_position and passes its three values as extras under "Source",
     * "Destination" and "Alternatives", which must match the keys RouteListActivity reads.
     */
    private void RouteListScreen() {
        String temp_origin_route = array_route_history.get(selected_position).getSource();
        String temp_destination_route = array_route_history.get(selected_position).getDestination();
        boolean temp_alternatives = array_route_history.get(selected_position).getAlt();

        // This static flag is set before the route list starts, so that screen can see it was
        // opened from history.
        EUGeneralHelper.is_come_from_history = true;

        Intent route_list_screen = new Intent(SearchHistoryActivity.this, RouteListActivity.class);
        route_list_screen.putExtra("Source", temp_origin_route);
        route_list_screen.putExtra("Destination", temp_destination_route);
        route_list_screen.putExtra("Alternatives", temp_alternatives);
        startActivity(route_list_screen);
    }

}
