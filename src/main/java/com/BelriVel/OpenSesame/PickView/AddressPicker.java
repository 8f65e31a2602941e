/*
 * Lets the user choose a province, city and county from a tree of Area objects. The constructor
 * takes the province list, setSelectedItem turns names into the three selected indexes, and show
 * builds three NumberPicker wheels in a dialog. The three index fields are the shared state: wheel
 * listeners update them and reset lower levels to 0, and the confirm button reads them to look up
 * the objects passed to OnAddressPickListener. Every province and city needs at least one child,
 * because index 0 of the lower list is read after each change.
 */
package com.BelriVel.OpenSesame.PickView;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county picker over the data of assets/city.json (a list of provinces, each
 * with "cities", each with "counties", every level named by "areaName"). Three wheels sit in a
 * dialog at the bottom of the screen; "确定" reports the chosen three to the listener.
 */
public class AddressPicker {

    private Activity activity;
    private ArrayList<Province> provinces;
    /**
     * These index into provinces, into the chosen province's cities and into the chosen city's
     * counties. They start at 0 unless setSelectedItem ran before show.
     */
    private int selectedProvince;
    private int selectedCity;
    private int selectedCounty;
    /**
     * Window animation resource handed to the dialog; it has to be set before show to take effect.
     */
    private int animationStyle;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /**
     * Names are matched by prefix, so "山西" finds "山西省"; a name not found selects the first
     * entry of its level.
     */
    public void setSelectedItem(String province, String city, String county) {
        // Names are resolved top-down, and each lookup searches only the list picked by the level
        // above. If the city is not found, selectedCity becomes 0 and the county is searched among
        // the first city's counties.
        selectedProvince = indexOf(provinces, province);
        List<City> cities = provinces.get(selectedProvince).getCities();
        selectedCity = indexOf(cities, city);
        selectedCounty = indexOf(cities.get(selectedCity).getCounties(), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Each call builds a new layout and dialog from the current indexes. The wheels are filled
     * province first, because each lower list comes from the index chosen above it.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        NumberPicker provincePicker = addPicker(layout);
        NumberPicker cityPicker = addPicker(layout);
        NumberPicker countyPicker = addPicker(layout);
        List<City> cities = provinces.get(selectedProvince).getCities();
        fill(provincePicker, provinces, selectedProvince);
        fill(cityPicker, cities, selectedCity);
        fill(countyPicker, cities.get(selectedCity).getCounties(), selectedCounty);
        // 上一级改变时，下级回到第一项
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedProvince = newVal;
            selectedCity = 0;
            selectedCounty = 0;
            // The lower wheels are refilled from index 0 of the new province. For example, moving
            // from province 3 to province 5 shows province 5's first city and that city's
            // counties.
            List<City> newCities = provinces.get(newVal).getCities();
            fill(cityPicker, newCities, 0);
            fill(countyPicker, newCities.get(0).getCounties(), 0);
        });
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedCity = newVal;
            selectedCounty = 0;
            fill(countyPicker, provinces.get(selectedProvince).getCities().get(newVal).getCounties(), 0);
        });
        countyPicker.setOnValueChangedListener((picker, oldVal, newVal) -> selectedCounty = newVal);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Province province = provinces.get(selectedProvince);
                    City city = province.getCities().get(selectedCity);
                    onAddressPickListener.onAddressPicked(province, city, city.getCounties().get(selectedCounty));
                })
                .create();
        // Gravity and animation are set on the window after create and before show, so the dialog
        // opens at the bottom with the chosen animation.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(animationStyle);
        dialog.show();
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(activity);
        // 只能滚动选择，不弹出输入法
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A width of 0 with a weight of 1 gives each of the three wheels a third of the row.
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Names are taken in list order, so wheel value i always means list index i.
     */
    private static void fill(NumberPicker picker, List<? extends Area> areas, int selected) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        // 先清掉旧的显示值，否则换成更短的列表时会越界
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range is set to the new size before the names go in, because setDisplayedValues
        // needs an array at least as long as the range.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
    }

    /**
     * Returns the first entry whose name starts with the given name, so a short name matches the
     * earlier entry: in [长沙市, 长春市], "长" returns 0.
     */
    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    /**
     * Base of the three levels. areaName is the only shared field, and it is what the wheels show
     * and what indexOf matches.
     */
    public static class Area {
        private String areaName;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    public static class Province extends Area {
        /**
         * Starts as an empty list rather than null; setCities can replace it.
         */
        private List<City> cities = new ArrayList<>();

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        private List<County> counties = new ArrayList<>();

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }
}
