/*
 * Shows one of three pages, chosen by the "purpose" string in the fragment arguments: a help web
 * page, the terms of use, or the privacy text. onViewCreated looks up the views, reads purpose,
 * calls displayHelp, viewTermOfUse or viewPrivacy, and sets the matching title. displayHelp loads
 * a page into a WebView and restyles it with injected CSS once loading finishes. The other two
 * pages show their own container, fetch JSON with Volley and render its "description" HTML in a
 * WebView. loadHelp parses a JSON list into the helps array, which HelpAdapter reads for both the
 * row count and the row contents.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.Help;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpFragment extends HomeActivityFragment {

    WebView webViewHelp;
    WebView termOfUseView,privacyView;
    RecyclerView helpRecyclerView;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; loadHelp replaces the whole
     * array rather than filling it.
     */
    Help[] helps = new Help[0];
    HelpAdapter helpAdapter;
    /**
     * Containers for the three pages; viewTermOfUse and viewPrivacy each make their own container
     * visible and set the other two to GONE, while displayHelp leaves visibility as inflated.
     */
    View lytHelp,lytTermOfUse,lytPrivacy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lytHelp = view.findViewById(R.id.lyt_help);
        lytTermOfUse = view.findViewById(R.id.lyt_term_of_use);
        lytPrivacy = view.findViewById(R.id.lyt_privacy);

        helpRecyclerView = view.findViewById(R.id.help_recycler_view);
        termOfUseView = view.findViewById(R.id.web_view_term_of_use);
        privacyView = view.findViewById(R.id.web_view_privacy);
        // Purpose must be present in the arguments, since equals is called on it. Only "help",
        // "termofuse" and "privacy" have branches, and any other value leaves both the content and
        // the title as inflated.
        String purpose = getArguments().getString("purpose");
        Log.d("Test", "onCreateView: " + purpose);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        if(purpose.equals("help")) {
            // displayHelp finds its WebView through getView(), which already returns the inflated
            // view by the time onViewCreated runs.
            displayHelp();
            txtTitle.setText(getString(R.string.help));
        }else if(purpose.equals("termofuse")){
            viewTermOfUse();
            txtTitle.setText(R.string.term_of_use);
        }else if(purpose.equals("privacy")){
            viewPrivacy();
            txtTitle.setText(R.string.privacy);
        }
        ImageView bttnBack = view.findViewById(R.id.bttn_back);
        // The back arrow hands off to the activity's own back handling instead of popping anything
        // itself.
        bttnBack.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
    }

    /**
     * Rows are read from the fragment's helps array, not from helpItems. setHelp only stores its
     * argument and redraws the list.
     */
    public class HelpAdapter extends RecyclerView.Adapter<HelpViewHolder> {

        private RecyclerViewClickListener listener;
        Help[] helpItems = new Help[0];

        HelpAdapter(RecyclerViewClickListener listener){
            this.listener = listener;
        }

        /**
         * notifyDataSetChanged makes the RecyclerView query getItemCount again and rebind every
         * row, and both read the fragment's helps, so the caller must assign helps before calling
         * this.
         */
        public void setHelp(Help[] helpItems){
            this.helpItems = helpItems;
            notifyDataSetChanged();
        }

        @Override
        public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.view_holder_help,parent,false);
            return new HelpViewHolder(view,listener);
        }

        @Override
        public void onBindViewHolder(HelpViewHolder holder, int position) {
            // Position always stays below helps.length because getItemCount reports that same
            // array's length.
            Help help = helps[position];
            holder.txtQuestion.setText(help.getName());
            // The description is rendered as an HTML document, not as plain text.
            holder.webAnswer.loadData(help.getDescription(),"text/html","UTF-8");
            // For a clicked item the answer WebView is made visible and the arrow points up;
            // nothing is set for an item that is not clicked.
            if(help.isClicked()){
                holder.webAnswer.setVisibility(View.VISIBLE);
                holder.imgDropDown.setImageResource(R.drawable.ic_arrow_up);
            }
        }

        @Override
        public int getItemCount() {
            return helps.length;
        }
    }

    /**
     * Caches the three child views once per inflated row and passes item-row taps to the listener
     * along with the row's adapter position.
     */
    public class HelpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView txtQuestion;
        private WebView webAnswer;
        private ImageView imgDropDown;
        private RecyclerViewClickListener listener;

        public HelpViewHolder(View itemView,RecyclerViewClickListener listener) {
            super(itemView);
            imgDropDown = itemView.findViewById(R.id.ic_drop_down);
            txtQuestion = itemView.findViewById(R.id.txt_question);
            webAnswer = itemView.findViewById(R.id.web_view_answer);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current place in the adapter, and returns
            // RecyclerView.NO_POSITION (-1) while the holder is being removed.
            listener.onClick(v,getAdapterPosition());
        }
    }

    private void displayHelp(){
        // setSystemUiVisibility replaces the decor view's whole flag set, so this leaves the light
        // navigation bar flag as the only flag set.
        getHomeActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        webViewHelp = getView().findViewById(R.id.webview_help);
        // Moves the help WebView to the top of its parent's drawing order, above its siblings.
        webViewHelp.bringToFront();
        // JavaScript must be on, or the javascript: URL that injectCSS loads would not run.
        webViewHelp.getSettings().setJavaScriptEnabled(true);
        webViewHelp.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The style is injected after each page load finishes, because before that the
                // document has no head element to attach it to.
                injectCSS(view);
                super.onPageFinished(view, url);
            }
        });
        // Replaces the whole user agent string rather than appending to it.
        webViewHelp.getSettings().setUserAgentString("Desktop");
        webViewHelp.loadUrl("https://www.dining-guide.example/help-info?formobile=1" );

    }

    // Hides the site's navigation, footer and title so the page fits inside the app
    private void injectCSS(WebView view) {
        try {
            // Loading a javascript: URL runs the script in the current page instead of navigating
            // away. The script appends a style element to head, and the !important rules override
            // the page's own styles. If anything throws, the stack trace is printed and the page
            // stays unstyled.
            view.loadUrl(
                    "javascript:(function() {"
                            + "var parent = document.getElementsByTagName('head').item(0);"
                            + "var style = document.createElement('style');"
                            + "style.type = 'text/css';"
                            + "style.innerHTML = '"
                            + ".padding__clear nav{ display: none !important;} "
                            +".main-nav-scrolled{ display: none !important; } "
                                +"footer{ display: none !important;} "
                            + "h2.title-help{ display: none !important; } "
                            + ".container{ margin-top: 20px !important; }"
                            +"';"
                            + "parent.appendChild(style)"
                            + "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewTermOfUse(){
        lytTermOfUse.setVisibility(View.VISIBLE);
        lytPrivacy.setVisibility(View.GONE);
        lytHelp.setVisibility(View.GONE);
        // Each call builds a new Volley queue. The JsonObjectRequest constructor with a null body
        // sends a GET.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest termOfUseRequest = new JsonObjectRequest(
                "https://www.dining-guide.example/api/v4/mobile-term-of-use",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Test", "onResponse: success");
                        try {
                            // The response must have the shape {"termofuse": {"description":
                            // ...}}. A missing key throws JSONException, which is caught, and the
                            // WebView then stays empty.
                            JSONObject termOfUseObject = response.getJSONObject("termofuse");
                            String termOfUseString = termOfUseObject.getString("description");
                            Log.d("Test", "onResponse: termofuse" + termOfUseString);
                            termOfUseView.bringToFront();
                            // The description is wrapped in a full HTML document whose style
                            // forces a white background on p, ol and ul elements.
                            termOfUseView.loadData("<!DOCTYPE html><html><head><style>p,ol,ul{background-color:#FFF !important}</style></head><body>" +
                                    termOfUseString +
                                    "</body></html>", "text/html", "UTF-8");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // Adding the request starts it, and Volley delivers the callbacks on the main thread,
        // which is why they can update views directly.
        requestQueue.add(termOfUseRequest);
    }

    private void viewPrivacy(){
        lytTermOfUse.setVisibility(View.GONE);
        lytPrivacy.setVisibility(View.VISIBLE);
        lytHelp.setVisibility(View.GONE);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest privacyRequest = new JsonObjectRequest(
                "https://www.dining-guide.example/api/v4/mobile-privacy",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Test", "onResponse: success");
                        try {
                            // This expects the object under the key "privacy" rather than
                            // "termofuse"; otherwise parsing matches the terms of use path.
                            JSONObject privacyObject = response.getJSONObject("privacy");
                            String privacyString = privacyObject.getString("description");
                            Log.d("Test", "onResponse: privacy" + privacyString);


                            privacyView.loadData("<!DOCTYPE html><html><head><style>p,ol,ul{background-color:#FFF !important}</style></head><body>" +
                                    privacyString +
                                    "</body></html>", "text/html", "UTF-8");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        requestQueue.add(privacyRequest);
    }

    /**
     * Fetches the help entries, each a name and an HTML description, and hands them to the
     * adapter.
     */
    private void loadHelp(){


        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                "https://www.dining-guide.example/api/v4/help",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Test", "onResponse: success");
                        try {
                            JSONArray helpArray = response.getJSONArray("helps");
                            Log.d("Test", "onResponse: array length" + helpArray.length());
                            // The output array has the same length as the JSON array. For example,
                            // three entries give three Help objects, and getItemCount then returns
                            // 3.
                            Help[] parsedHelps = new Help[helpArray.length()];
                            for(int i = 0; i < helpArray.length();i++){
                                JSONObject helpObject = helpArray.getJSONObject(i);
                                String name = helpObject.getString("name");
                                String description = helpObject.getString("description");
                                // If any entry lacks name or description, getString throws and the
                                // whole batch is dropped, so helps keeps its previous contents
                                // because it is only assigned after the loop.
                                parsedHelps[i] = new Help(name,description);
                            }
                            helps = parsedHelps;
                            // helpAdapter must be assigned before a response arrives. helps is set
                            // first because the adapter binds rows from that field, not from the
                            // array passed in.
                            helpAdapter.setHelp(helps);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        requestQueue.add(jsonObjectRequest);
    }
}
