/*
 * Shows a form for entering or editing one delivery address, checks whether shipping reaches it,
 * and then sends either an edit or an add request carrying the customer's whole address list.
 * onCreateView inflates the layout, and initView fills in the name from the saved profile, finds
 * the chosen country in the saved country list and builds the region spinner; setData then
 * pre-fills the form when setAddress supplied an existing address. Pressing the button runs
 * checkValidation, which also stores the split first and last name in fields. Only after that does
 * callGetEstimateShippingInformation post the address, and if a carrier with code tablerate comes
 * back it calls callEditAddressApi or callAddNewAddressApi. The button label set in setData
 * decides between edit and add, and selectedArea indexes clsRegionList, whose slot 0 is a
 * placeholder label.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.AddNewAddressRequest;
import com.lanroza.catelmanjoes.model.request.ClsEditAddressRequest;
import com.lanroza.catelmanjoes.model.request.EstimateShippingAddressRequest;
import com.lanroza.catelmanjoes.model.request.ReqAddress;
import com.lanroza.catelmanjoes.model.request.ReqRegion;
import com.lanroza.catelmanjoes.model.response.CustomAttribute;
import com.lanroza.catelmanjoes.model.response.EstimateShippingResponse;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.model.response.country.ClsCountry;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.RegionSpinnerAdapter;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.EditTextCustom;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for one address form; setAddress and setIsFrom configure it from outside, and the
 * request builders depend on the fields that initView and checkValidation fill.
 */
public class EnterNewAddressFragment extends Fragment {

    // ------------------------------ FIELDS ------------------------------

    private AppCompatButton btnDeliverToThisAddress;
    private EditTextCustom edtStreetName;
    private EditTextCustom edtBuildingNumber;
    private EditTextCustom edtUserName;
    private EditTextCustom spinnerHint;
    private Spinner spinnerArea;
    private View viewBelowNewAddress;
    private TextViewCustom txtAddDeliveryInstruction;
    private View bgDeliveryInstruction;
    private View viewDeliveryAddress;
    private View bgAddress;
    private EditTextCustom edtDeliveryInstruction;
    private TextViewCustom txtNewAddress;
    private EditTextCustom edtNearBy;
    /**
     * Country list read from PrefManager in initView and searched only once, to find clsCountry.
     */
    private ArrayList<ClsCountry> clsCountryAbreviationResponse;
    /**
     * Entry whose id matches DeliveryFragment.countryCode, ignoring case, or null; when null, no
     * spinner adapter is built and setData is not reached.
     */
    ClsCountry clsCountry = null;
    /**
     * -1 until the spinner reports a selection, 0 when the placeholder row is shown, and 1 or more
     * when it indexes a region entity in clsRegionList.
     */
    private int selectedArea = -1;
    /**
     * Mixed list: index 0 holds the area label text and the later indexes hold
     * AvailableRegionsEntity objects; it stays empty when the country has no regions, and every
     * cast at index 1 or above relies on this layout.
     */
    private ArrayList<Object> clsRegionList = new ArrayList<>();
    /**
     * firstName and lastName are written only when checkValidation succeeds; all three request
     * builders read them, so they must run after validation.
     */
    private String firstName = "";
    private String lastName = "";
    private MyApplication myApp;
    /**
     * Address being edited; null means the form adds a new address.
     */
    private ReqAddress reqAddress;
    /**
     * Read after a successful add: true replaces this screen with SelectShippingAddressFragment,
     * and false pops back instead.
     */
    private boolean isFrom;


    /**
     * Static flag set to true just before popping back after an add; nothing in this class resets
     * it.
     */
    public static boolean isNew;

    // -------------------------- OTHER METHODS --------------------------

    public void setAddress(ReqAddress reqAddress) {
        // Must be called before the view is created, because initView reaches setData during
        // onCreateView and reads reqAddress there to choose edit or add mode.
        this.reqAddress = reqAddress;
    }

    public void setIsFrom(boolean isFrom) {
        // Read only in the add-response callback, so it only has to be set before that response
        // arrives.
        this.isFrom = isFrom;
    }

    @Override
    public void onStart() {
        // Reports a fixed tag to the host on each start; the cast assumes the hosting activity is
        // MainActivity.
        super.onStart();
        ((MainActivity) getActivity()).setCurrentTopFragment("enter_new_address");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view;
        // initView must run before the return, since it wires the listeners and fills the fields.
        View view = inflater.inflate(R.layout.fragment_enter_new_address, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        txtNewAddress = view.findViewById(R.id.txtNewAddress);
        viewBelowNewAddress = view.findViewById(R.id.viewBelowNewAddress);
        bgAddress = view.findViewById(R.id.bgAddress);
        edtStreetName = view.findViewById(R.id.edtStreetName);
        edtBuildingNumber = view.findViewById(R.id.edtBuildingNumber);
        edtUserName = view.findViewById(R.id.edtUserName);
        spinnerHint = view.findViewById(R.id.spinnerHint);
        spinnerArea = view.findViewById(R.id.spinnerArea);
        edtNearBy = view.findViewById(R.id.edtNearBy);
        txtAddDeliveryInstruction = view.findViewById(R.id.txtAddDeliveryInstruction);
        bgDeliveryInstruction = view.findViewById(R.id.bgDeliveryInstruction);
        edtDeliveryInstruction = view.findViewById(R.id.edtDeliveryInstruction);
        viewDeliveryAddress = view.findViewById(R.id.viewDeliveryAddress);
        btnDeliverToThisAddress = view.findViewById(R.id.btnDeliverToThisAddress);
        // Builds the display name from the saved profile: the first name, then a space and the
        // last name, each only when it is non-empty; with only a last name the text starts with a
        // space, which the trim in checkValidation removes.
        StringBuilder stringBuilder = new StringBuilder();
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getFirstname() != null && !new PrefManager().getProfileInfo(requireContext()).getFirstname().isEmpty()) {
            stringBuilder.append(new PrefManager().getProfileInfo(requireContext()).getFirstname());
        }
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getLastname() != null && !new PrefManager().getProfileInfo(requireContext()).getLastname().isEmpty()) {
            stringBuilder.append(" ").append(new PrefManager().getProfileInfo(requireContext()).getLastname());
        }
        edtUserName.setText(stringBuilder);
        // The hint is visible by default; callGetCountryPhoneByAbreviation hides it once the
        // country turns out to have regions.
        spinnerHint.setVisibility(View.VISIBLE);
        myApp = (MyApplication) getActivity().getApplicationContext();
        clsCountryAbreviationResponse = new PrefManager().getCountryListResponse(getActivity());
        // Linear search where the first case-insensitive id match wins; with no match, clsCountry
        // stays null.
        for (int i = 0; i < clsCountryAbreviationResponse.size(); i++) {
            if (clsCountryAbreviationResponse.get(i).getId().equalsIgnoreCase(DeliveryFragment.countryCode)) {
                clsCountry = clsCountryAbreviationResponse.get(i);
                break;
            }
        }
        // Runs after the search because it reads clsCountry to build the region list and the
        // spinner.
        callGetCountryPhoneByAbreviation();
        // Returning false lets the touch still reach the spinner, so it opens as usual; the
        // message appears only when the selected country has no regions.
        spinnerArea.setOnTouchListener((v, event) -> {
            if (clsCountry == null || clsCountry.getAvailableRegions() == null || clsCountry.getAvailableRegions().isEmpty()) {
                Utility.displayMessage(requireContext(), requireContext().getString(R.string.no_area_available));
            }
            return false;
        });
        // Validation gates the network call, and on success it leaves the split name in the
        // firstName and lastName fields for the request builders.
        btnDeliverToThisAddress.setOnClickListener(v -> {
            if (checkValidation()) {
                callGetEstimateShippingInformation();
            }
        });
    }

    /**
     * Builds the region spinner data from clsCountry, attaches the adapter and the selection
     * listener, and then calls setData, which needs both in place to preselect a saved region.
     */
    private void callGetCountryPhoneByAbreviation() {
        try {
            if (clsCountry != null) {
                if (clsCountry.getAvailableRegions() != null && !clsCountry.getAvailableRegions().isEmpty()) {
                    // The placeholder goes in before any region so that spinner position n maps to
                    // clsRegionList index n.
                    clsRegionList.add(getText(R.string.area));
                    for (ClsCountry.AvailableRegionsEntity clsRegion : clsCountry.getAvailableRegions()) {
                        // Region names are lowercased and compared with three constants, and
                        // matches are left out; for example, regions A, B and C where B equals
                        // REGION_1 give the list [area label, A, C], so picking C yields position
                        // 2 and clsRegionList.get(2) is C.
                        if (!clsRegion.getName().toLowerCase().equals(Constants.REGION_1)
                                && !clsRegion.getName().toLowerCase().equals(Constants.REGION_2)
                                && !clsRegion.getName().toLowerCase().equalsIgnoreCase(Constants.REGION_3)) {
                            clsRegionList.add(clsRegion);
                        }
                    }
                    spinnerHint.setVisibility(View.GONE);
                } else {
                    spinnerHint.setVisibility(View.VISIBLE);
                }
                // The adapter is set even when the list is empty, in which case the spinner shows
                // no rows.
                spinnerArea.setAdapter(new RegionSpinnerAdapter(requireContext(), clsRegionList, true, false));
                spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Android fires this for the initial position once the adapter is set, and
                        // again after setSelection in setData, so selectedArea follows the row on
                        // screen.
                        selectedArea = position;
                        spinnerHint.setVisibility(View.GONE);
                        TextView txt = view.findViewById(R.id.txtSpinnerCountry);
                        // Position 0 is the placeholder, so it is drawn in a separate colour from
                        // the black used for real regions.
                        if (position == 0) {
                            txt.setTextColor(Color.parseColor("#C7C7CC"));
                        } else {
                            txt.setTextColor(Color.BLACK);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        spinnerHint.setVisibility(View.VISIBLE);
                    }
                });
                // Called after the list and adapter exist, because the saved region is found by
                // scanning clsRegionList and then selected on the spinner.
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.cancelProgress();
        }

    }


    /**
     * 1- check user fill name or not
     * 2- check if user enter building number
     * 3- check if user enter street name
     * 4- check if user select area or not
     *
     * @return true validation ok
     */
    private boolean checkValidation() {
        String firstName = "";
        StringBuilder lastName = new StringBuilder();
        // Trimming and then splitting on runs of spaces gives, for example, "  Jane  Q Doe " ->
        // ["Jane", "Q", "Doe"], so the first name is "Jane" and the last name is "Q Doe"; empty
        // input splits to [""], so the first name is empty.
        String[] names = edtUserName.getText().toString().trim().split(" +");
        if (names != null && names.length >= 0) {
            firstName = names[0];
            // Every word after the first is joined with single spaces, so repeated spaces in the
            // input are collapsed.
            for (int i = 1; i < names.length; i++) {
                if (lastName.toString().isEmpty()) {
                    lastName.append(names[i]);
                } else {
                    lastName.append(" ").append(names[i]);
                }
            }
        }

        // Checks run in order and stop at the first failure, which shows a single message; a
        // one-word name such as "Jane" passes the first-name check but fails with enter_last_name.
        if (Utility.isValueNull(firstName)) {
            Utility.displayMessage(requireContext(), requireContext().getString(R.string.enter_first_name));
            return false;
        } else if (Utility.isValueNull(lastName)) {
            Utility.displayMessage(requireContext(), requireContext().getString(R.string.enter_last_name));
            return false;
        } else if (edtBuildingNumber.getText().toString().trim().isEmpty()) {
            Utility.displayMessage(requireContext(), requireContext().getString(R.string.please_enter_buidling_number));
            return false;
        } else if (edtStreetName.getText().toString().trim().isEmpty()) {
            Utility.displayMessage(requireContext(), requireContext().getString(R.string.please_enter_street_name));
            return false;
        } else if (clsCountry != null && clsCountry.getAvailableRegions() != null && !clsCountry.getAvailableRegions().isEmpty() && selectedArea < 1) {
            Utility.displayMessage(requireContext(), requireContext().getString(R.string.please_enter_area));
            return false;
        } else {
            // The fields are updated only on success, so a failed attempt leaves the previous
            // values untouched.
            this.firstName = firstName;
            this.lastName = lastName.toString();
            return true;
        }
    }

    /**
     * Switches the form to edit mode when reqAddress is set: the button label becomes
     * save_address, which callGetEstimateShippingInformation later compares against to choose edit
     * over add. With no address it sets the add label and returns, and both paths close the
     * progress dialog.
     */
    @SuppressLint("SetTextI18n")
    private void setData() {
        if (reqAddress == null) {
            btnDeliverToThisAddress.setText(requireContext().getString(R.string.deliver_to_this_address));
            Utility.cancelProgress();
            return;
        }
        btnDeliverToThisAddress.setText(requireContext().getString(R.string.save_address));
        // First and last name are joined with one space, which checkValidation splits apart again.
        edtUserName.setText(reqAddress.getFirstname() + " " + reqAddress.getLastname());
        if (reqAddress.getStreet() != null && !reqAddress.getStreet().isEmpty()) {
            // Street slot 0 holds the building number and slot 1 the street name, the same order
            // the request builders write.
            edtBuildingNumber.setText(reqAddress.getStreet().get(0));
            if (reqAddress.getStreet().size() > 1) {
                edtStreetName.setText(reqAddress.getStreet().get(1));
            }
        }
        // temp stays 0 when no region id matches, so the placeholder remains selected; the scan
        // starts at 1 because the placeholder at index 0 cannot be cast to a region entity.
        int temp = 0;
        String tempId = reqAddress.getRegion().getRegion_id();
        if (clsRegionList != null && !clsRegionList.isEmpty()) {
            for (int i = 1; i < clsRegionList.size(); i++) {
                if (((ClsCountry.AvailableRegionsEntity) clsRegionList.get(i)).getId().equals(tempId)) {
                    temp = i;
                    break;
                }
            }
        } else {
            spinnerHint.setVisibility(View.VISIBLE);
        }
        if (temp > 0) {
            // Selecting through setSelection makes the item-selected listener set selectedArea, so
            // an untouched edit still passes the area check.
            spinnerArea.setSelection(temp);
        }
        edtNearBy.setText(reqAddress.getPrefix());
        if (reqAddress.getCustom_attributes() != null && !reqAddress.getCustom_attributes().isEmpty()) {
            for (int j = 0; j < reqAddress.getCustom_attributes().size(); j++) {
                // Attribute codes are compared lowercased and trimmed; if several match, the last
                // one fills the field.
                if (reqAddress.getCustom_attributes().get(j).getAttributeCode().toLowerCase().trim().equals("additional_instructions")) {
                    edtDeliveryInstruction.setText(reqAddress.getCustom_attributes().get(j).getValue());
                }
            }
        }
        Utility.cancelProgress();
    }


    /**
     * Edit address api call
     */
    private void callEditAddressApi() {
        // The progress dialog shown here is closed in both callbacks; the address id from
        // reqAddress, together with the app language, identifies the record to update.
        Utility.showProgress(requireContext());
        ApiClient.createService(ApiInterface.class, myApp.getUserToken()).callEditAddressApi(new PrefManager().getAppLanguage(getActivity()), reqAddress.getId(), editAddressRequest()).enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                Utility.cancelProgress();
                try {
                    ProfileInfo clsUserData = response.body();
                    // Success needs status 200 and a body; the returned profile replaces the saved
                    // one before the screen pops back.
                    if (response.code() == 200 && clsUserData != null) {
                        new PrefManager().setProfileInfo(getActivity(), clsUserData);
                        Utility.displayMessage(requireContext(), requireContext().getString(R.string.successfully_edited_address));
                        getActivity().onBackPressed();
                    } else {
                        Utility.displayMessage(requireContext(), requireContext().getString(R.string.there_was_an_error_while_updating_the_address));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                // Network failures show the throwable's message in a dialog.
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                t.printStackTrace();
            }
        });
    }

    /**
     * body request to edit address
     *
     * @return ClsEditAddressRequest
     */
    private ClsEditAddressRequest editAddressRequest() {
        // Builds the customer from saved profile values (email, id, names, website id) plus the
        // full address list, in which only the entry whose id matches reqAddress is rewritten from
        // the form.
        ClsEditAddressRequest clsEditAddressRequest = new ClsEditAddressRequest();
        ClsEditAddressRequest.CustomerEntity customerRequest = new ClsEditAddressRequest.CustomerEntity();
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getEmail() != null && !new PrefManager().getProfileInfo(requireContext()).getEmail().isEmpty()) {
            customerRequest.setEmail(new PrefManager().getProfileInfo(requireContext()).getEmail());
        }
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getId() > 0) {
            customerRequest.setId(new PrefManager().getProfileInfo(requireContext()).getId());
        }
        customerRequest.setDisableAutoGroupChange(0);
        // The website id is stored as a string and parsed here, so it has to hold a number.
        customerRequest.setWebsiteId(Integer.parseInt(new PrefManager().getWebsiteID(requireContext())));
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getFirstname() != null && !new PrefManager().getProfileInfo(requireContext()).getFirstname().equalsIgnoreCase("")) {
            customerRequest.setFirstname(new PrefManager().getProfileInfo(requireContext()).getFirstname());
        } else {
            customerRequest.setFirstname("");
        }
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getLastname() != null && !new PrefManager().getProfileInfo(requireContext()).getLastname().equalsIgnoreCase("")) {
            customerRequest.setLastname(new PrefManager().getProfileInfo(requireContext()).getLastname());
        } else {
            customerRequest.setLastname("");
        }
        // The list itself is a new ArrayList, but its entries are the same ReqAddress objects that
        // getProfileInfo returned.
        ArrayList<ReqAddress> clsAddress = new ArrayList<>(new PrefManager().getProfileInfo(requireContext()).getAddresses());
        if (!clsAddress.isEmpty()) {
            for (int i = 0; i < clsAddress.size(); i++) {
                // Entries with a null or empty attribute list get a new empty list, so every entry
                // sent carries a non-null list.
                if (clsAddress.get(i).getCustom_attributes() == null || clsAddress.get(i).getCustom_attributes().isEmpty()) {
                    clsAddress.get(i).setCustom_attributes(new ArrayList<>());
                }
            }
        }
        for (int i = 0; i < clsAddress.size(); i++) {
            Log.d("tag", "ID : " + clsAddress.get(i).getId() + " == " + reqAddress.getId());
            // Ids are compared as trimmed strings through String.valueOf; every matching index is
            // rewritten, and if none matches, the list is sent unchanged.
            if ((String.valueOf(clsAddress.get(i).getId()).trim()).equals((String.valueOf(reqAddress.getId()).trim()))) {
                Log.d("tag", "ID  matched: " + i);
                ReqAddress clsAddressRequest = clsAddress.get(i);
                clsAddressRequest.setId(clsAddress.get(i).getId());
                clsAddressRequest.setCustomer_id(clsAddress.get(i).getCustomer_id());
                clsAddressRequest.setFirstname(firstName);
                clsAddressRequest.setLastname(lastName);
                // A fresh two-slot street list: building number first, street name second.
                ArrayList<String> street = new ArrayList<>();
                street.add(0, edtBuildingNumber.getText().toString().trim());
                street.add(1, edtStreetName.getText().toString().trim());
                clsAddressRequest.setStreet(street);
                // The region object is attached even when no area is selected; it is then an empty
                // ReqRegion, and the entry's region id and city keep their old values.
                ReqRegion region = new ReqRegion();
                if (clsRegionList != null && !clsRegionList.isEmpty() && selectedArea > 0) {
                    clsAddressRequest.setRegion_id(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getId());
                    region.setRegion_id(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getId());
                    region.setRegion_code(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getCode());
                    region.setRegion(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getName());
                    clsAddressRequest.setCity(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getName());
                }
                clsAddressRequest.setRegion(region);
                clsAddressRequest.setCountry_id(clsAddress.get(i).getCountry_id());
                clsAddressRequest.setPostcode("000000");
                // The phone comes from the profile attribute customer_number; if the profile has
                // attributes but none with that code, the entry keeps its existing telephone, and
                // only a profile without attributes gets the literal value.
                if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getCustomAttributes() != null && !new PrefManager().getProfileInfo(requireContext()).getCustomAttributes().isEmpty()) {
                    for (CustomAttribute obj : new PrefManager().getProfileInfo(requireContext()).getCustomAttributes()) {
                        if (obj.getAttributeCode().toLowerCase().equals("customer_number")) {
                            clsAddressRequest.setTelephone(obj.getValue());
                        }
                    }
                } else {
                    clsAddressRequest.setTelephone("000000");
                }
                clsAddressRequest.setPrefix(edtNearBy.getText().toString().trim());
                LocalDateTime localDateTime = LocalDateTime.now();
                // hh is the 12-hour clock with no AM/PM marker, so 14:05 and 02:05 on the same day
                // produce the same text.
                clsAddressRequest.setSuffix(localDateTime.format(DateTimeFormatter.ofPattern("hh:mm-dd/MM/yyyy")));
                ArrayList<CustomAttribute> customAttributes = new ArrayList<>();
                // The address's custom attributes are replaced by this single
                // additional_instructions entry, so any other attributes on it are not sent.
                customAttributes.add(new CustomAttribute("additional_instructions", edtDeliveryInstruction.getText().toString().trim()));
                clsAddressRequest.setCustom_attributes(customAttributes);
                clsAddress.set(i, clsAddressRequest);
            }
        }
        customerRequest.setAddresses(clsAddress);
        clsEditAddressRequest.setCustomer(customerRequest);
        return clsEditAddressRequest;
    }

    /**
     * body request to get estimate shipping information
     *
     * @return EstimateShippingAddressRequest
     */
    public EstimateShippingAddressRequest estimateShippingInfoRequest() {
        // Builds the flat address used for the shipping estimate from the form, the selected
        // region and the saved profile, marked the same as billing.
        EstimateShippingAddressRequest estimateShippingInformationRequest = new EstimateShippingAddressRequest();
        EstimateShippingAddressRequest.AddressEntity addressRequest = new EstimateShippingAddressRequest.AddressEntity();
        addressRequest.setSameAsBilling(1);
        // The phone comes from customer_number, and the country id comes from
        // DeliveryFragment.countryCode only when the profile has the CUSTOMER_COUNTRY attribute; a
        // profile with no attributes gets literal values for both.
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getCustomAttributes() != null && !new PrefManager().getProfileInfo(requireContext()).getCustomAttributes().isEmpty()) {
            for (CustomAttribute obj : new PrefManager().getProfileInfo(requireContext()).getCustomAttributes()) {
                if (obj.getAttributeCode().toLowerCase().equals("customer_number")) {
                    addressRequest.setTelephone(obj.getValue());
                } else if (obj.getAttributeCode().toLowerCase().equals(Constants.CUSTOMER_COUNTRY)) {
                    addressRequest.setCountryId(DeliveryFragment.countryCode);
                }
            }
        } else {
            addressRequest.setTelephone("000000");
            addressRequest.setCountryId("JO");
        }
        // The customer id is sent only when it is positive.
        if (new PrefManager().getProfileInfo(requireContext()).getId() > 0) {
            addressRequest.setCustomerId(new PrefManager().getProfileInfo(requireContext()).getId());
        }
        if (new PrefManager().getProfileInfo(requireContext()).getEmail() != null && !new PrefManager().getProfileInfo(requireContext()).getEmail().isEmpty()) {
            addressRequest.setEmail(new PrefManager().getProfileInfo(requireContext()).getEmail());
        }
        addressRequest.setFirstname(firstName);
        addressRequest.setLastname(lastName);
        if (clsRegionList != null && !clsRegionList.isEmpty() && selectedArea > 0) {
            // Unlike the address requests, which pass the region id as a string, this one parses
            // it to int, so the region id has to be numeric.
            addressRequest.setRegionId(Integer.parseInt(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getId()));
            addressRequest.setRegionCode(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getCode());
            addressRequest.setRegion(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getName());
            addressRequest.setCity(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getName());
        }
        ArrayList<String> street = new ArrayList<>();
        // Same street order as the other builders: building number, then street name.
        street.add(edtBuildingNumber.getText().toString().trim());
        street.add(edtStreetName.getText().toString().trim());
        addressRequest.setStreet(street);
        estimateShippingInformationRequest.setAddress(addressRequest);
        return estimateShippingInformationRequest;
    }

    /**
     * Api call to get shipping estimate fee api
     */
    private void callGetEstimateShippingInformation() {
        // Step two of the button flow: this runs only after checkValidation has succeeded, and the
        // request is built from the stored name fields.
        Utility.showProgress(requireContext());
        ApiClient.createService(ApiInterface.class, myApp.getUserToken()).callGetShippingEstimateApi(estimateShippingInfoRequest(), new PrefManager().getAppLanguage(getActivity())).enqueue(new Callback<ArrayList<EstimateShippingResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<EstimateShippingResponse>> call, @NonNull Response<ArrayList<EstimateShippingResponse>> response) {
                Log.d("Constraints", "onResponse: " + call.toString());
                Utility.cancelProgress();
                ArrayList<EstimateShippingResponse> clsUserData = response.body();
                // Needs status 200 and a non-empty body; any other outcome shows the
                // shipping-not-available message.
                if (clsUserData != null && clsUserData.size() > 0 && response.code() == 200) {
                    Log.d("GetShippingInformation", "onResponse: ");
                    if (!clsUserData.isEmpty()) {
                        boolean isFound = false;
                        // Looks for the first carrier whose code, lowercased and trimmed, equals
                        // tablerate; other carriers do not count as a match.
                        for (EstimateShippingResponse obj : clsUserData) {
                            if (obj.getCarrierCode().toLowerCase().trim().equals("tablerate")) {
                                isFound = true;
                                Log.d("CODE", "onResponse: " + obj.getCarrierCode());
                                break;
                            }
                        }
                        if (isFound) {
                            // The mode is chosen by the button label set in setData; on the edit
                            // path with no reqAddress, it returns without sending anything.
                            if (btnDeliverToThisAddress.getText().equals(requireContext().getString(R.string.save_address))) {
                                if (reqAddress == null) {
                                    return;
                                }
                                callEditAddressApi();
                            } else {
                                callAddNewAddressApi();
                            }
                        } else {
                            Utility.displayMessage(requireContext(), requireContext().getString(R.string.shipping_not_available_in_this_region));
                        }
                    } else {
                        Utility.displayMessage(requireContext(), requireContext().getString(R.string.shipping_not_available_in_this_region));
                    }

                } else {
                    Utility.displayMessage(requireContext(), requireContext().getString(R.string.shipping_not_available_in_this_region));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<EstimateShippingResponse>> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                // The progress dialog is closed and the failure message shown in a dialog; no
                // address request is sent.
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                Log.d("GetShippingInformation", "onFailure: ");
            }
        });
    }


    /**
     * Api call to add new address
     */
    private void callAddNewAddressApi() {
        // Sends the whole address list with the new address appended, and closes the progress
        // dialog in both callbacks.
        Utility.showProgress(requireContext());
        ApiClient.createService(ApiInterface.class, myApp.getUserToken()).callAddNewAddress(new PrefManager().getAppLanguage(getActivity()), addNewAddressRequest()).enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                Utility.cancelProgress();
                try {
                    ProfileInfo clsUserData = response.body();
                    // A 200 response with a body replaces the saved profile, so the new address
                    // appears in later reads of getProfileInfo.
                    if (response.code() == 200 && clsUserData != null) {
                        new PrefManager().setProfileInfo(getActivity(), clsUserData);
                        Utility.displayMessage(requireContext(), requireContext().getString(R.string.successfully_added_new_address));
                        // isFrom decides whether to open the shipping-address selection screen or
                        // to return to the previous screen with isNew set.
                        if (isFrom) {
                            new FragmentHelper().fragmentReplacer(getActivity(), new SelectShippingAddressFragment(), false, "select_shipping_address_fragment");
                        } else {
                            isNew = true;
                            getActivity().onBackPressed();
                        }
                    } else {
                        Utility.displayMessage(requireContext(), requireContext().getString(R.string.there_was_an_error_while_adding_the_address));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                t.printStackTrace();
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    /**
     * body request to add new address
     *
     * @return AddNewAddressRequest
     */
    private AddNewAddressRequest addNewAddressRequest() {
        // Builds the customer from the saved profile together with its existing addresses, and
        // appends one new address built from the form.
        AddNewAddressRequest addNewAddressRequest = new AddNewAddressRequest();
        AddNewAddressRequest.CustomerEntity customerRequest = new AddNewAddressRequest.CustomerEntity();
        ArrayList<ReqAddress> clsAddresses = new ArrayList<>(new PrefManager().getProfileInfo(requireContext()).getAddresses());
        if (!clsAddresses.isEmpty()) {
            for (int i = 0; i < clsAddresses.size(); i++) {
                // As in the edit request, entries with a null or empty attribute list get a new
                // empty list.
                if (clsAddresses.get(i).getCustom_attributes() == null || clsAddresses.get(i).getCustom_attributes().isEmpty()) {
                    clsAddresses.get(i).setCustom_attributes(new ArrayList<>());
                }
            }
        }
        ReqAddress clsAddress = new ReqAddress();
        clsAddress.setFirstname(firstName);
        clsAddress.setLastname(lastName);
        // Same rule as the estimate request: the phone comes from customer_number and the country
        // from the CUSTOMER_COUNTRY attribute; if attributes exist but that code is absent, the
        // country id stays unset.
        if (new PrefManager().getProfileInfo(requireContext()) != null && new PrefManager().getProfileInfo(requireContext()).getCustomAttributes() != null && !new PrefManager().getProfileInfo(requireContext()).getCustomAttributes().isEmpty()) {
            for (CustomAttribute obj : new PrefManager().getProfileInfo(requireContext()).getCustomAttributes()) {
                if (obj.getAttributeCode().toLowerCase().equals("customer_number")) {
                    clsAddress.setTelephone(obj.getValue());
                } else if (obj.getAttributeCode().toLowerCase().equals(Constants.CUSTOMER_COUNTRY)) {
                    clsAddress.setCountry_id(DeliveryFragment.countryCode);
                }
            }
        } else {
            clsAddress.setTelephone("000000");
            clsAddress.setCountry_id("JO");
        }
        ArrayList<String> street = new ArrayList<>();
        street.add(0, edtBuildingNumber.getText().toString().trim());
        street.add(1, edtStreetName.getText().toString().trim());
        clsAddress.setStreet(street);
        ReqRegion reqRegion = new ReqRegion();
        // Region fields and the city are filled only when a real region (index 1 or above) is
        // selected; otherwise an empty ReqRegion is attached.
        if (clsRegionList != null && !clsRegionList.isEmpty() && selectedArea > 0) {
            clsAddress.setRegion_id(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getId());
            reqRegion.setRegion_id(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getId());
            reqRegion.setRegion_code(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getCode());
            reqRegion.setRegion(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getName());
            clsAddress.setCity(((ClsCountry.AvailableRegionsEntity) clsRegionList.get(selectedArea)).getName());
        }
        clsAddress.setRegion(reqRegion);

        clsAddress.setPrefix(edtNearBy.getText().toString().trim());
        LocalDateTime localDateTime = LocalDateTime.now();
        // Same 12-hour timestamp pattern as in the edit request, with no AM/PM marker.
        clsAddress.setSuffix(localDateTime.format(DateTimeFormatter.ofPattern("hh:mm-dd/MM/yyyy")));
        clsAddress.setPostcode("000000");
        // The new address is tied to the profile's customer id.
        clsAddress.setCustomer_id(new PrefManager().getProfileInfo(requireContext()).getId());
        ArrayList<CustomAttribute> customAttributes = new ArrayList<>();
        customAttributes.add(new CustomAttribute("additional_instructions", edtDeliveryInstruction.getText().toString().trim()));
        clsAddress.setCustom_attributes(customAttributes);
        // The new address goes at the end of the list, after all the saved ones.
        clsAddresses.add(clsAddress);
        if (new PrefManager().getProfileInfo(requireContext()).getEmail() != null && !new PrefManager().getProfileInfo(requireContext()).getEmail().isEmpty()) {
            customerRequest.setEmail(new PrefManager().getProfileInfo(requireContext()).getEmail());
        }
        if (new PrefManager().getProfileInfo(requireContext()).getDob() != null && !new PrefManager().getProfileInfo(requireContext()).getDob().isEmpty()) {
            customerRequest.setDob(new PrefManager().getProfileInfo(requireContext()).getDob());
        }
        if (new PrefManager().getProfileInfo(requireContext()).getId() > 0) {
            customerRequest.setId(new PrefManager().getProfileInfo(requireContext()).getId());
        }
        if (new PrefManager().getProfileInfo(requireContext()).getFirstname() != null && !new PrefManager().getProfileInfo(requireContext()).getFirstname().isEmpty()) {
            customerRequest.setFirstname(new PrefManager().getProfileInfo(requireContext()).getFirstname());
        }
        if (new PrefManager().getProfileInfo(requireContext()).getLastname() != null && !new PrefManager().getProfileInfo(requireContext()).getLastname().isEmpty()) {
            customerRequest.setLastname(new PrefManager().getProfileInfo(requireContext()).getLastname());
        }
        customerRequest.setWebsiteId(Integer.parseInt(new PrefManager().getWebsiteID(requireContext())));
        // A null or negative gender falls back to 1.
        if (new PrefManager().getProfileInfo(requireContext()).getGender() != null && new PrefManager().getProfileInfo(requireContext()).getGender() > -1) {
            customerRequest.setGender(new PrefManager().getProfileInfo(requireContext()).getGender());
        } else {
            customerRequest.setGender(1);
        }
        List<CustomAttribute> clsAttr = new PrefManager().getProfileInfo(requireContext()).getCustomAttributes();
        // A missing or empty attribute list is sent as an empty list, so the field is never null.
        if (clsAttr == null || clsAttr.isEmpty()) {
            customerRequest.setCustomAttributes(new ArrayList<>());
        } else {
            customerRequest.setCustomAttributes(clsAttr);
        }
        customerRequest.setAddresses(clsAddresses);
        addNewAddressRequest.setCustomer(customerRequest);
        return addNewAddressRequest;
    }
}
