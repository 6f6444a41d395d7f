/*
 * Drives the adhkar screens through Robolectric and checks them against expectations read straight
 * from the adkar.txt asset, then pins down the DataBaseADK rules the screens rely on. setUp reads
 * the asset with the same header rules as DataBaseADK.loadAsset, filling one flat list plus
 * per-occasion and per-category lists in first-seen order. Screens are opened with a "mode" extra,
 * and the helpers read the visible rows from each ListView's adapter, leaving out header and
 * footer views. Opening a screen and waiting for the next one both idle the main looper, so posted
 * work has run before any assertion.
 */
package com.mivorio.dev540689.app527851;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.mivorio.dev540689.app527851.Activities.ADActivity;
import com.mivorio.dev540689.app527851.Activities.ActivityFavouriteAdk;
import com.mivorio.dev540689.app527851.Activities.ActivityHome;
import com.mivorio.dev540689.app527851.Activities.CategoryActivity;
import com.mivorio.dev540689.app527851.Activities.OccasionsActivity;
import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Database.DataBaseADK;
import com.mivorio.dev540689.app527851.Models.AdkModels;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The adhkar screens (Sakers, occasions, categories, favourites, ADActivity) driven as a
 * user drives them, then the rules of DataBaseADK that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdhkarTest {

    private Application app;
    /** The asset as the user should meet it: every dhikr in order, by occasion and by category. */
    private final List<String> all = new ArrayList<>();
    /**
     * LinkedHashMap keeps occasions and categories in first-seen order, which is the order the
     * screens list them in.
     */
    private final Map<String, List<String>> byOccasion = new LinkedHashMap<>();
    private final Map<String, List<String>> byCategory = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset so every test starts the shared ad counter at zero, as AdManagerTest does.
        AdManager.counterAdServing = 0;
        String category = "", occasion = "";
        try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("adkar.txt"), "UTF-8"))) {
            // Same rules as loadAsset: "## " sets the occasion, "# " sets the category, and every
            // other non-empty trimmed line is a dhikr filed under the current pair; a new category
            // does not clear the occasion.
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("## ")) occasion = line.substring(3);
                else if (line.startsWith("# ")) category = line.substring(2);
                else if (!line.isEmpty()) {
                    all.add(line);
                    byOccasion.computeIfAbsent(occasion, k -> new ArrayList<>()).add(line);
                    byCategory.computeIfAbsent(category, k -> new ArrayList<>()).add(line);
                }
            }
        }
        // The paging test needs more than one page of 50, and also no more than 100 adhkar,
        // because a single load-more must show everything.
        assertTrue("Sakers needs a second page", all.size() > 50);
    }

    // ---- the jobs ----

    @Test
    public void sakersShowsFirstFiftyAndLoadMoreAppendsNextPages() throws Exception {
        Activity screen = open(ActivityFavouriteAdk.class, mode("Sakers"));
        ListView list = screen.findViewById(R.id.quotesList);
        // The first page holds rows 0 to 49, with the load-more footer below them.
        assertEquals(all.subList(0, 50), rows(list, R.id.txt_adk));
        assertEquals(1, list.getFooterViewsCount());

        clickLoadMore(list);
        // After one more page the list equals the whole asset; this holds only while the asset has
        // 51 to 100 adhkar.
        assertEquals(all, rows(list, R.id.txt_adk));

        // getAllADk got " LIMIT 50", then " LIMIT 50,50"; " LIMIT 100,50" past the end adds nothing.
        clickLoadMore(list);
        assertEquals(all, rows(list, R.id.txt_adk));
    }

    @Test
    public void occasionsListSearchAsYouTypeAndTapListsThatOccasion() {
        OccasionsActivity screen = (OccasionsActivity) open(OccasionsActivity.class, mode("isSubCat"));
        ListView list = screen.findViewById(R.id.listView1);
        List<String> occasions = new ArrayList<>(byOccasion.keySet());
        assertEquals(occasions, rows(list, R.id.txt_occasion));

        // The search field is the action view of the toolbar menu item; setting its text filters
        // the list as if the user typed it.
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        TextView field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("دخول");
        assertEquals(Arrays.asList("دخول المنزل والخروج منه", "دخول المسجد والخروج منه"), rows(list, R.id.txt_occasion));
        field.append(" المس");
        assertEquals(Collections.singletonList("دخول المسجد والخروج منه"), rows(list, R.id.txt_occasion));
        // The counter of the first filtered row reads 1.
        assertEquals("1", rowText(list, 0, R.id.counter));

        // The tap takes the filtered row.
        tap(list, 0);
        Intent next = nextStarted(ActivityFavouriteAdk.class);
        Activity adhkar = open(ActivityFavouriteAdk.class, next);
        ListView adkList = adhkar.findViewById(R.id.quotesList);
        assertEquals(byOccasion.get("دخول المسجد والخروج منه"), rows(adkList, R.id.txt_adk));
        // An occasion's list is shown whole, with no load-more footer.
        assertEquals(0, adkList.getFooterViewsCount());

        // Clearing the search brings back every occasion, in order.
        field.setText("");
        assertEquals(occasions, rows(list, R.id.txt_occasion));
    }

    @Test
    public void categoriesListWithCountsAndTapListsThatCategory() {
        Activity screen = open(CategoryActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.categoryList);
        List<String> categories = new ArrayList<>(byCategory.keySet());
        assertEquals(categories, rows(list, R.id.txt_category));
        for (int i = 0; i < categories.size(); i++) {
            // Each category's counter equals its number of adhkar in the asset, compared as text.
            assertEquals(String.valueOf(byCategory.get(categories.get(i)).size()), rowText(list, i, R.id.counter));
        }

        // Row 1 is the second category, so a tap that always opened the first category would fail
        // here.
        tap(list, 1);
        Activity adhkar = open(ActivityFavouriteAdk.class, nextStarted(ActivityFavouriteAdk.class));
        assertEquals(byCategory.get(categories.get(1)), rows(adhkar.findViewById(R.id.quotesList), R.id.txt_adk));
    }

    @Test
    public void favouriteMadeInADActivityIsListedAndRemovingItTakesItOff() {
        Activity favs = open(ActivityFavouriteAdk.class, mode("isFavorite"));
        assertEquals(View.VISIBLE, favs.findViewById(R.id.NoQuotes).getVisibility());
        assertTrue(rows(favs.findViewById(R.id.quotesList), R.id.txt_adk).isEmpty());

        // Sakers, tap the third dhikr, make it a favourite.
        Activity sakers = open(ActivityFavouriteAdk.class, mode("Sakers"));
        tap(sakers.findViewById(R.id.quotesList), 2);
        Activity dhikr = open(ADActivity.class, nextStarted(ADActivity.class));
        ImageView fav = dhikr.findViewById(R.id.fav);
        // ic_deltfv before the click and ic_addfv after it: the icon shows the new favourite state
        // at once.
        assertEquals(R.drawable.ic_deltfv, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertEquals(R.drawable.ic_addfv, shadowOf(fav.getDrawable()).getCreatedFromResId());

        favs = open(ActivityFavouriteAdk.class, mode("isFavorite"));
        ListView favList = favs.findViewById(R.id.quotesList);
        // Index 2 in asset order is the third dhikr tapped above.
        assertEquals(Collections.singletonList(all.get(2)), rows(favList, R.id.txt_adk));
        assertEquals(View.GONE, favs.findViewById(R.id.NoQuotes).getVisibility());

        // Open it from the favourites and remove it there.
        tap(favList, 0);
        dhikr = open(ADActivity.class, nextStarted(ADActivity.class));
        assertEquals(all.get(2), ((TextView) dhikr.findViewById(R.id.txt_adk)).getText().toString());
        dhikr.findViewById(R.id.fav).performClick();

        favs = open(ActivityFavouriteAdk.class, mode("isFavorite"));
        assertTrue(rows(favs.findViewById(R.id.quotesList), R.id.txt_adk).isEmpty());
        assertEquals(View.VISIBLE, favs.findViewById(R.id.NoQuotes).getVisibility());
    }

    @Test
    public void adActivityStepsNextAndPreviousWithinTheArray() {
        String occasion = "أذكار الركوع والسجود";
        List<String> texts = byOccasion.get(occasion);
        Intent intent = mode("isSubCat").putExtra("name", occasion);
        ListView list = open(ActivityFavouriteAdk.class, intent).findViewById(R.id.quotesList);
        tap(list, 0);
        Activity dhikr = open(ADActivity.class, nextStarted(ADActivity.class));
        // The occasion needs at least two adhkar, because texts.get(1) and texts.get(n - 2) are
        // read.
        int n = texts.size();

        assertShows(dhikr, occasion, texts.get(0), "1 / " + n);
        dhikr.findViewById(R.id.btn_previous).performClick();   // already at the first one
        assertShows(dhikr, occasion, texts.get(0), "1 / " + n);
        dhikr.findViewById(R.id.btn_next).performClick();
        assertShows(dhikr, occasion, texts.get(1), "2 / " + n);
        // n clicks from the second item go past the end, and the counter shows the screen stays on
        // the last one.
        for (int i = 0; i < n; i++) dhikr.findViewById(R.id.btn_next).performClick();   // stops at the last
        assertShows(dhikr, occasion, texts.get(n - 1), n + " / " + n);
        dhikr.findViewById(R.id.btn_previous).performClick();
        assertShows(dhikr, occasion, texts.get(n - 2), (n - 1) + " / " + n);
    }

    // ---- rules of DataBaseADK ----

    @Test
    public void favouritesSurviveEveryStartOfActivityHome() {
        DataBaseADK db = new DataBaseADK(app);
        List<AdkModels> rows = db.getAllADk("");
        // These rows hold ids 41 and 4, because ids start at 1 in asset order; the third call
        // repeats 41.
        db.addFavorite(rows.get(40).getId());
        db.addFavorite(rows.get(3).getId());
        db.addFavorite(rows.get(40).getId());   // twice: still one row

        // ActivityHome runs openDataBase/refresh/recreate at each start, and recreate() again in its override.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.recreate();
        idle(100);
        Robolectric.buildActivity(ActivityHome.class).setup();
        idle(100);

        Activity favs = open(ActivityFavouriteAdk.class, mode("isFavorite"));
        // The favourites come back in the order they were added, index 40 and then index 3, and
        // the repeated add left no second row.
        assertEquals(Arrays.asList(all.get(40), all.get(3)), rows(favs.findViewById(R.id.quotesList), R.id.txt_adk));
        // The reload keeps the row count: recreate replaces the adhkar, it does not add them again.
        assertEquals(all.size(), new DataBaseADK(app).getAllADk("").size());
    }

    @Test
    public void getAllSubCatFiltersOccasionsByContainedText() {
        DataBaseADK db = new DataBaseADK(app);
        // An empty query lists every occasion once, in the asset's order.
        assertEquals(new ArrayList<>(byOccasion.keySet()), names(db.getAllSubCat("")));
        // A match in the middle of the name, in the asset's order; one row per occasion.
        assertEquals(Arrays.asList("دخول المنزل والخروج منه", "دخول المسجد والخروج منه"), names(db.getAllSubCat("الخروج")));
        // No occasion contains this text, so the list is empty.
        assertTrue(db.getAllSubCat("لا يوجد").isEmpty());
        // A quote in the typed text is a value, not SQL.
        assertTrue(db.getAllSubCat("' OR '1'='1").isEmpty());
    }

    // ---- helpers ----

    private Intent mode(String mode) {
        return new Intent().putExtra("mode", mode);
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        // Sets the target class, so a bare mode intent or an intent captured by nextStarted can be
        // used.
        intent.setClass(app, type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets posted work, such as loading the list, finish before the caller reads the screen.
        idle(100);
        return activity;
    }

    private Intent nextStarted(Class<? extends Activity> type) {
        // Idles first, because a tap may start the next activity through posted work.
        idle(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void idle(long ms) {
        StartupSupport.idle(ms);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The 10-second limit covers the page load that runs off the main thread.
        assertTrue("condition not reached in 10 s", StartupSupport.waitUntil(condition, 10000));
    }

    /** The text of the given view in each data row the list shows (headers and footers left out). */
    private static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        // The adapter count includes header and footer views, so both are subtracted to leave only
        // data rows.
        int n = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < n; i++) out.add(rowText(list, i, textId));
        return out;
    }

    private static String rowText(ListView list, int position, int textId) {
        // Adds the header count so that position counts data rows only.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // position goes straight to the adapter, without the header offset that rowText adds.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** Clicks the footer and waits until the page, read off the main thread, is set as a new adapter. */
    private static void clickLoadMore(ListView list) throws InterruptedException {
        HeaderViewListAdapter before = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last item; clicking it starts loading the next page.
        before.getView(before.getCount() - 1, null, list).performClick();
        // The wait ends when the wrapped adapter is a different object, which means the new page
        // has been set.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before.getWrappedAdapter());
    }

    private static void assertShows(Activity screen, String title, String text, String counter) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(text, ((TextView) screen.findViewById(R.id.txt_adk)).getText().toString());
        assertEquals(counter, ((TextView) screen.findViewById(R.id.counter)).getText().toString());
    }

    private static List<String> names(List<AdkModels> rows) {
        List<String> out = new ArrayList<>();
        // getName returns the subcat column, the occasion name.
        for (AdkModels row : rows) out.add(row.getName());
        return out;
    }
}
