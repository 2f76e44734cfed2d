/*
 * Shows a course part's video lectures as an expandable list, with one group per subject and one
 * child per chapter. When the view is created, a reactive call fetches the modules for the key
 * "part:course" and, on a non-empty reply, builds the group headers and child names and attaches
 * the adapter. A child tap is filtered by the stored login mode, and allowed taps start a second
 * callback-based request that fills the static video_list for that chapter and shows it in a
 * dialog. The fetched list is kept in the field and indexed by group and child position on each
 * tap, so it must stay in step with the headers.
 */
package edu.dorvimex.step.step.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.interfaces.ApiInterface;
import edu.dorvimex.step.step.controller.networks.interfaces.APIInterface;
import edu.dorvimex.step.step.controller.utilities.LoginSingleton;
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils;
import edu.dorvimex.step.step.controller.utilities.ConstantsKt;
import edu.dorvimex.step.step.controller.utilities.ExtensionsKt;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.model.ChapterVideoModel;
import edu.dorvimex.step.step.model.Model;
import edu.dorvimex.step.step.model.UserLoginModel;
import edu.dorvimex.step.step.model.VideoModuleModel;
import edu.dorvimex.step.step.view.activities.MainActivity;
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter;
import edu.dorvimex.step.step.view.adapters.STEPVideoAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the list's child-click listener only once data has loaded, in
 * prepareListData.
 */
public class VideoLecturesFragment extends Fragment implements ExpandableListView.OnChildClickListener {
    private ExpandableListView expandableListViewVideoEL;
    private List<Model.GroupExpandableListView> listDataHeader;
    private HashMap<Model.GroupExpandableListView, List<String>> listDataChild;
    private Retrofit retrofit;
    private ExpandableListAdapter expandableListAdapter;
    private Context context;
    private ApiInterface apiInterface;
    /**
     * Server order is kept, so group index j here equals header index j, which onChildClick relies
     * on.
     */
    private List<VideoModuleModel> list;
    private String course = "";
    public static String VIDEO_ID = "";
    private SharedPrefUtil sharedPrefUtils = new SharedPrefUtil();
    String part = "";
    private UserLoginModel userInfoModel;
    /**
     * Static and replaced on every allowed chapter tap, so it holds only the last chapter's videos,
     * which the dialog of STEPVideoAdapter rows shows.
     */
    public static List<ChapterVideoModel> video_list;
    private APIInterface apiInterfaceVideos;


    public VideoLecturesFragment() {
    }

    /**
     * The two values are joined as part + ":" + course to form the request key, so both default to
     * empty when the no-argument constructor is used.
     */
    public VideoLecturesFragment(String part, String course) {
        this.course = course;
        this.part = part;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment put back after a configuration change is built by the no-argument
        // constructor, so its part and course come from the state saved below.
        if (savedInstanceState != null) {
            part = savedInstanceState.getString("part", part);
            course = savedInstanceState.getString("course", course);
        }
        View viewRoot = inflater.inflate(R.layout.video_lectures_fragment, container, false);
        setHasOptionsMenu(true);
        initView(viewRoot);
        // Runs after initView because the toasts in apiCall use the context that initView sets.
        apiCall();
        return viewRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("part", part);
        outState.putString("course", course);
    }

    /**
     * The loading dialog is shown before the network check, so every branch below must dismiss it.
     */
    private void apiCall() {
        // show loading dialog
        ExtensionsKt.showDialog(getActivity(), "Please Wait", "STEP");
        if (ApplicationUtils.isNetworkAvailable()) {
            apiInterface = getClient().create(ApiInterface.class);
            apiInterface.getVideoData(part + ":" + course)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<List<VideoModuleModel>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<List<VideoModuleModel>> listResponse) {
                            // Dismissed on the first emission; onComplete dismisses again, so that
                            // call must tolerate an already closed dialog.
                            ExtensionsKt.dismissDialog(getActivity());
                            if (listResponse.isSuccessful()) {
                                // Only status 200 builds the list; another successful status such
                                // as 204 passes the outer check but shows nothing.
                                if (listResponse.code() == 200) {
                                    // An empty body shows a toast and leaves list and the adapter
                                    // as they were.
                                    if (listResponse.body().size() > 0) {
                                        list = listResponse.body();
                                        prepareListData(list);
                                    } else {
                                        Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (!listResponse.isSuccessful()) {
                                Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parse failure arrives here instead of onNext, so the
                            // dialog is closed here as well.
                            Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
                            ExtensionsKt.dismissDialog(getActivity());
                        }

                        @Override
                        public void onComplete() {
                            ExtensionsKt.dismissDialog(getActivity());
                        }
                    });
        } else {
            // Offline: the dialog just shown is closed at once and no request is made.
            ExtensionsKt.dismissDialog(getActivity());
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(View viewRoot) {
        // The application context outlives this fragment, so late toasts from callbacks do not
        // hold the activity.
        context = getActivity().getApplicationContext();
        expandableListViewVideoEL = viewRoot.findViewById(R.id.exp_list_video_el);
        // Moves the group indicator to the right edge, between 35 and 5 units from the screen
        // width, each scaled by getPixelsFromDips.
        expandableListViewVideoEL.setIndicatorBounds(ApplicationUtils.getScreenWidth() - getPixelsFromDips(35), ApplicationUtils.getScreenWidth() - getPixelsFromDips(5));
        userInfoModel = LoginSingleton.Companion.getLogin().getLoginModel();
    }

    /* Preparing the list data */
    private void prepareListData(List<VideoModuleModel> list) {
        // Both collections are rebuilt on each call, so a repeated load replaces groups rather
        // than appending.
        listDataHeader = new ArrayList<Model.GroupExpandableListView>();
        listDataChild = new HashMap<>();
        for (int j = 0; j < list.size(); j++) {
            // Adding child data
            Model.GroupExpandableListView groupExpandableListView;
            List<String> chapterNames = new ArrayList<String>();
            // Case-insensitive name match picks the group icon: "physics" gets ic_subject_physics,
            // and any unmatched subject falls back to ic_eng.
            if (list.get(j).getSubjects().equalsIgnoreCase("Chemistry")) {
                groupExpandableListView = new Model.GroupExpandableListView(list.get(j).getSubjects(), R.drawable.ic_subject_chemistry);
            } else if (list.get(j).getSubjects().equalsIgnoreCase("Physics")) {
                groupExpandableListView = new Model.GroupExpandableListView(list.get(j).getSubjects(), R.drawable.ic_subject_physics);
            } else if (list.get(j).getSubjects().equalsIgnoreCase("Mathematics")) {
                groupExpandableListView = new Model.GroupExpandableListView(list.get(j).getSubjects(), R.drawable.ic_subject_math);
            } else if (list.get(j).getSubjects().equalsIgnoreCase("Biology")) {
                groupExpandableListView = new Model.GroupExpandableListView(list.get(j).getSubjects(), R.drawable.ic_subject_bio);
            } else if (list.get(j).getSubjects().equalsIgnoreCase("Computer Science")) {
                groupExpandableListView = new Model.GroupExpandableListView(list.get(j).getSubjects(), R.drawable.ic_subject_computer);
            } else if (list.get(j).getSubjects().equalsIgnoreCase("Quantitative Maths")) {
                groupExpandableListView = new Model.GroupExpandableListView(list.get(j).getSubjects(), R.drawable.ic_subject_math2);
            } else {
                groupExpandableListView = new Model.GroupExpandableListView(list.get(j).getSubjects(), R.drawable.ic_eng);
            }

            listDataHeader.add(groupExpandableListView);
            // Child labels are chapter names in server order, so childPosition maps straight to
            // getChapters().get(childPosition).
            for (int i = 0; i < list.get(j).getChapters().size(); i++) {
                chapterNames.add(list.get(j).getChapters().get(i).getChapterName());
            }
            // listDataHeader.get(j) is the header added just above, because exactly one header is
            // added per iteration.
            listDataChild.put(listDataHeader.get(j), chapterNames);
        }

        // A new adapter is made on every load instead of updating the old one.
        expandableListAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        expandableListViewVideoEL.setAdapter(expandableListAdapter);
        expandableListAdapter.notifyDataSetChanged();
        expandableListViewVideoEL.setOnChildClickListener(this);
    }

    /**
     * Multiplies by display density and adds 0.5 before the int cast, rounding to nearest: 35 at
     * density 2.0 gives 70.5, which becomes 70.
     */
    public int getPixelsFromDips(float dips) {
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) ((dips * scale) + 0.5f);
        return pixels;
    }

    /**
     * Builds a new client on every call and overwrites the retrofit field; the interceptor logs
     * full request and response bodies.
     */
    private Retrofit getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ConstantsKt.serverUrl("https://el.dorvimex.edu/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Call replies come on the main thread (the toasts in them need it), as Retrofit
                // does by default on a device but not on a plain JVM host.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okClient)
                .build();
        return retrofit;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // "step" and "offline" may open any chapter, provided the YouTube app is installed;
        // "facebook" may open only child 0; any other mode, or none, does nothing.
        String login_mode = sharedPrefUtils.getSharedPrefValue(getActivity(), "login_mode");
        if ("step".equals(login_mode) || "offline".equals(login_mode)) {
            if (ApplicationUtils.isYoutubeApplicationInstalled()) {
                getVideosYoutube(list.get(groupPosition).getChapters().get(childPosition).getChapterId());
            } else {
                Toast.makeText(context, "Please install Youtube application on your device", Toast.LENGTH_SHORT).show();
            }
        } else if ("facebook".equals(login_mode)) {
            // facebook users may only open the first chapter of a subject
            if (childPosition == 0) {
                getVideosYoutube(list.get(groupPosition).getChapters().get(childPosition).getChapterId());
            } else {
                Toast.makeText(context, "Please login with STEP user", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false leaves the click unconsumed, so the list view's default child-click
        // handling still runs.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item opens the main screen and finishes the host activity, while home opens it
        // without finishing.
        if (item.getItemId() == R.id.menu) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else if (item.getItemId() == android.R.id.home) {
            goBack();
        }
        // Reports every options item as handled, including ids matched by neither branch.
        return true;
    }

    private void goBack() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    private void getVideosYoutube(String chapterId) {
        // A null chapter id reopens the main screen with NEW_TASK and CLEAR_TOP instead of making
        // a request.
        if(chapterId == null){
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            // Reset to an empty list before the request, so the previous chapter's videos are
            // dropped even if this call fails.
            video_list = new ArrayList<>();
            if (ApplicationUtils.isNetworkAvailable()) {
                ApplicationUtils.showProgressDialog(getActivity());
                apiInterfaceVideos = getClient().create(APIInterface.class);
                Call<List<ChapterVideoModel>> call = apiInterfaceVideos.getChapterVideoUrl(chapterId);
                call.enqueue(new Callback<List<ChapterVideoModel>>() {
                    @Override
                    public void onResponse(Call<List<ChapterVideoModel>> call, Response<List<ChapterVideoModel>> response) {
                        // A body is null for an unsuccessful status; video_list then stays empty
                        // and no message is shown.
                        List<ChapterVideoModel> ytlist = response.body();
                        ApplicationUtils.hideProgressDialog();
                        if (ytlist != null) {
                            video_list = ytlist;
                            // An empty but non-null reply is stored and reported with a toast.
                            if (video_list.size() == 0) {
                                Toast.makeText(context, "There is no video!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The chapter's videos are shown as rows whose play icon opens them.
                                RecyclerView videos = new RecyclerView(getActivity());
                                videos.setLayoutManager(new LinearLayoutManager(getActivity()));
                                videos.setAdapter(new STEPVideoAdapter(getActivity(), video_list, 0));
                                new AlertDialog.Builder(getActivity()).setView(videos).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ChapterVideoModel>> call, Throwable t) {
                        ApplicationUtils.hideProgressDialog();
                        Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Called even though no dialog was shown on this path.
                ApplicationUtils.hideProgressDialog();
                Toast.makeText(context, "Check your internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
