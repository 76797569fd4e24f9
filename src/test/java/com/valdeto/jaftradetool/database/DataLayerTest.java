/*
 * Checks the database DatabaseHelper builds: the number of tables after setup, and that rows
 * parsed from JSON in the shape the server sends are written through the My*Dao wrappers and read
 * back with the labels the screens show. Two further tests check that user ids containing SQL LIKE
 * wildcard characters replace only their own row, and that rows survive a schema version bump run
 * through setupDb. The JSON is parsed with Gson into the app's own model types, so a model field
 * renamed without its JSON key leaves that value unset and the read-back assertions fail.
 */
package com.valdeto.jaftradetool.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.Product;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The database the application opens in onCreate (DatabaseHelper.setupDb): its tables, and the rows a login sync
 * stores, written and read through the My*Dao wrappers as AppConfigurationHelper and the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The metadata key the predefined values are stored under; the same string writes them and
     * reads them back, so both lookups below depend on it matching.
     */
    private static final String SALES_UNITS = "DCE914DA-D87C-4274-837B-420E4DB038F1";

    @Test
    public void setupDbCreatesEveryRegisteredTable() {
        // sqlite_master also lists Android's android_metadata table and SQLite's own sqlite_*
        // tables; the two NOT LIKE clauses leave those out, so only the app's entity tables are
        // counted.
        Cursor c = new DatabaseHelper().getDaoSession().getDatabase().rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null);
        c.moveToFirst();
        // Adding or dropping an entity table changes this expected count.
        assertEquals(27, c.getInt(0));
        c.close();
    }

    @Test
    public void loginSyncRowsReadBackAsTheScreensReadThem() {
        // The labels are written with the application's own language code, the one the screens are
        // running in when they read them.
        String lang = PMITradeToolApplication.getInstance().getLanguageCode();
        Gson gson = new Gson();

        // States as GET /reference/states sends them, cities and postcodes nested (AppConfigurationHelper.loadStates).
        List<State> states = gson.fromJson("[{stateId:7,stateName:'north',stateCountryId:1,itemIdForResourceLookup:'S7',"
                + "itemTypeIdForResourceLookup:51,resources:[" + name("S7", 51, "North", lang) + "],"
                + "cities:[{cityId:70,cityName:'alpha',cityStateId:7,itemIdForResourceLookup:'C70',itemTypeIdForResourceLookup:52,"
                + "postcodes:[{postcodeId:700,postcodeName:'7000'}],resources:[" + name("C70", 52, "Alpha", lang) + "]},"
                + "{cityId:71,cityName:'beta',cityStateId:7,itemIdForResourceLookup:'C71'}]}]",
                new TypeToken<List<State>>() {}.getType());
        // One call stores the state together with its nested cities and postcodes; the assertions
        // below read those back through MyCityDao and MyPostcodeDao without any separate insert.
        MyStateDao.insertStateListInDB(states);

        // Predefined values, then their labels (loadValues, getPredefinedValueResource).
        List<PredefinedValue> values = gson.fromJson("[{valueId:'V1',value:'box'},{valueId:'V2',value:'pack'}]",
                new TypeToken<List<PredefinedValue>>() {}.getType());
        // The parsed values carry no metadata key; it is supplied here, and
        // getValuesByMetadataKeyId finds them only under that same key.
        MyValueDao.insertValueListInDB(values, SALES_UNITS);
        // Value labels arrive as a separate resource list keyed by valueId; only V1 gets one, so
        // V2 is expected to show its raw value "pack".
        MyResourceDao.insertOrUpdateResourceListInDB(gson.<List<Resource>>fromJson("[" + name("V1", 78, "Box", lang) + "]",
                new TypeToken<List<Resource>>() {}.getType()));

        // Products with their resources (loadProducts).
        List<Product> products = gson.fromJson("[{brandProductId:'P1',brandId:'B1',resources:[" + name("P1", 40, "Lights", lang)
                + "]},{brandProductId:'P2',brandId:'B2'}]", new TypeToken<List<Product>>() {}.getType());
        // P2 has brand B2 and no resources, so getProducts("B1") must return P1 alone, with its
        // single "Lights" resource.
        MyProductDao.insertProductListInDB(products);

        // The three user directories, then an incremental update of a TM user (AppConfigurationHelper:606-690).
        MyRegisterMEDao.insertUserProfileListInDB(Arrays.asList(user("ws1", "0101")));
        MyRegisterPOSDao.insertUserProfileListInDB(Arrays.asList(user("pos1", "0201")));
        // Two TM users, so the update below can be told apart from an added row: the count must
        // stay at 2.
        MyRegisterTMDao.insertUserProfileListInDB(Arrays.asList(user("me1", "me-a"), user("me2", "me-b")));
        RegisterTM updated = RegisterTM.registerTMFromUserProfile(user("me1", "me-c"));
        // Taking over the stored row id of me1 makes insertRegisterTMInDB replace that row instead
        // of adding a third one.
        updated.setId(MyRegisterTMDao.loadRegisterTMByUserId("me1").getId());
        MyRegisterTMDao.insertRegisterTMInDB(updated);

        // City 70 has a label resource and reads as "Alpha"; city 71 has none and its toString
        // shows its own name "beta".
        List<City> cities = MyCityDao.loadAllCitiesByStateIdFromDb(7);
        assertEquals(2, cities.size());
        assertEquals("Alpha", MyCityDao.loadCityFromDbByCityId("70").toString());
        assertEquals("beta", MyCityDao.loadCityFromDbByCityId("71").toString());
        assertEquals(1, MyPostcodeDao.loadAllPostcodesByCityIdFromDb(70).size());
        assertEquals("North", MyStateDao.loadStateFromDbByStateId("7").toString());
        // The state id is read back as a long, so the expected value is 7L rather than 7.
        assertEquals(7L, MyStateDao.loadAllMyStatesFromDb().get(0).getStateId());

        List<PredefinedValue> units = MyValueDao.getValuesByMetadataKeyId(SALES_UNITS);
        assertEquals(2, units.size());
        // V1 reads as its label "Box"; V2, which has no label, reads as its value "pack".
        assertEquals("Box", MyValueDao.getValuesByMetadataKeyIdAnnValueId(SALES_UNITS, "V1").toString());
        assertEquals("pack", MyValueDao.getValuesByMetadataKeyIdAnnValueId(SALES_UNITS, "V2").toString());

        List<Product> b1 = MyProductDao.getProducts("B1");
        assertEquals(1, b1.size());
        assertEquals("Lights", b1.get(0).getResources().get(0).getTextResource());

        // The ME and POS directories keep the username exactly as given as the mobile number.
        assertEquals("0101", MyRegisterMEDao.loadRegisterMEByUserId("ws1").getMobileNumber());
        assertEquals("0201", MyRegisterPOSDao.getRegisterPOSByUserId("pos1").getMobileNumber());
        assertEquals(2, MyRegisterTMDao.loadAllMyRegisterTMFromDb().size());
        // The TM directory upper-cases the username it keeps as the mobile number: the update's
        // "me-c" reads back as "ME-C", while me2 keeps its own row.
        assertEquals("ME-C", MyRegisterTMDao.loadRegisterTMByUserId("me1").getMobileNumber());
        // An unknown user id yields null rather than an exception.
        assertNull(MyRegisterTMDao.loadRegisterTMByUserId("nobody"));
    }

    @Test
    public void aUserIdWithAWildcardCharacterReplacesOnlyItsOwnRow() {
        MyRegisterMEDao.insertRegisterMEListInDB(Arrays.asList(RegisterME.registerMEFromUserProfile(user("UA1", "0101"))));
        // In SQL LIKE an underscore matches any single character, so an id match done with LIKE on
        // "U_1" would also hit "UA1"; two rows and UA1's unchanged "0101" show the match is exact.
        MyRegisterMEDao.insertRegisterMEListInDB(Arrays.asList(RegisterME.registerMEFromUserProfile(user("U_1", "0102"))));
        assertEquals(2, MyRegisterMEDao.loadAllMyRegisterMEFromDb().size());
        assertEquals("0101", MyRegisterMEDao.loadRegisterMEByUserId("UA1").getMobileNumber());

        MyRegisterTMDao.insertRegisterTMListInDB(Arrays.asList(RegisterTM.registerTMFromUserProfile(user("UB%", "me-a"))));
        // In LIKE a percent sign matches any run of characters, so "U%" would also cover "UB%";
        // the count of 2 and the unchanged "ME-A" show only U%'s own row is written.
        MyRegisterTMDao.insertRegisterTMListInDB(Arrays.asList(RegisterTM.registerTMFromUserProfile(user("U%", "me-b"))));
        assertEquals(2, MyRegisterTMDao.loadAllMyRegisterTMFromDb().size());
        assertEquals("ME-A", MyRegisterTMDao.loadRegisterTMByUserId("UB%").getMobileNumber());
    }

    @Test
    public void aSchemaUpgradeKeepsTheStoredRows() {
        MyRegisterMEDao.insertUserProfileListInDB(Arrays.asList(user("ws1", "0101")));
        // as an install of an older schema left it
        new DatabaseHelper().getDaoSession().getDatabase().setVersion(999);
        // Running setup again against a database stamped 999 takes the upgrade path up to the
        // current version, 1000.
        DatabaseHelper.setupDb(RuntimeEnvironment.getApplication());
        assertEquals(1000, new DatabaseHelper().getDaoSession().getDatabase().getVersion());
        // The row written before the version bump is still readable after the upgrade.
        assertEquals("0101", MyRegisterMEDao.loadRegisterMEByUserId("ws1").getMobileNumber());
    }

    /**
     * Builds one resource in Gson's lenient syntax, with unquoted keys and single-quoted strings
     * and resourceTypeId fixed at 1. The text is spliced in unescaped, so it must not itself
     * contain a single quote.
     */
    private static String name(String itemId, int itemTypeId, String text, String lang) {
        return "{itemId:'" + itemId + "',itemTypeId:" + itemTypeId + ",resourceTypeId:1,languageIsoCode:'" + lang
                + "',textResource:'" + text + "'}";
    }

    /**
     * Only userId and username are set; every other profile field keeps its default.
     */
    private static UserProfile user(String userId, String username) {
        UserProfile p = new UserProfile();
        p.userId = userId;
        p.username = username;
        return p;
    }
}
