/*
 * Exposes the user's address operations as RxJava observables: paged and tag-filtered address
 * lists, add, update, remove and the default address. One UserAddressService is built from the
 * ApiClient singleton in the constructor, and every method uses it. Each method passes its
 * arguments unchanged to one service call and returns that call wrapped by
 * ResultTransformer.transform.
 */
package com.ixtetia.oolagongyi.api;

import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.networks.ApiClient;
import com.ixtetia.oolagongyi.networks.ResultTransformer;
import com.ixtetia.oolagongyi.networks.api.UserAddressService;

import java.util.ArrayList;

import io.reactivex.Observable;

public class AddressRepository {

    /**
     * Assigned once in the constructor and never replaced, so every method on an instance shares
     * this service object.
     */
    private UserAddressService addressApi;

    public AddressRepository() {
        addressApi = ApiClient.getInstance().createApiService(UserAddressService.class);
    }

    /**
     * Page, area ids and coordinates are forwarded with no checks or defaults, so a null Integer
     * or an empty coordinate string reaches the service exactly as given.
     */
    public Observable<ArrayList<UserAddressInfo>> getAddresses(Integer page, Integer adid, Integer detailAdid, String longitude, String latitude) {
        return ResultTransformer.transform(addressApi.getUserAddressList(page, adid, detailAdid, longitude, latitude));
    }

    public Observable<ArrayList<UserAddressInfo>> getAddressesByUser(Integer addressTag, String longitude, String latitude) {
        return ResultTransformer.transform(addressApi.getUsableAddressList(addressTag, longitude, latitude));
    }

    /**
     * Here adid and detailAdidc follow the detail address, but updateAddress takes them after the
     * tag, so callers of both methods cannot rely on one parameter order.
     */
    public Observable<Object> saveAddress(String provinceName, String cityName, String areaName, String villageName, String detailAdress, int adid,
                                 int detailAdidc, String contactName, String phone, String tag, String longitude, String latitude) {
        return ResultTransformer.transform(addressApi.addAddress(provinceName, cityName, areaName, villageName, detailAdress,
                adid, detailAdidc, contactName, phone, tag, longitude, latitude));
    }

    /**
     * Takes the row id first plus houseNo, rewards and property, which saveAddress does not send;
     * all sixteen values go to the service in this method's order.
     */
    public Observable<Object> updateAddress(int id, String provinceName, String cityName, String areaName, String villageName, String detailAdress,
                                   String contactName, String phone, String tag, int adid, int detailAdidc, String longitude, String latitude,
                                   String houseNo, String rewards, String property) {
        return ResultTransformer.transform(addressApi.updateAddress(id, provinceName, cityName, areaName, villageName, detailAdress, contactName, phone,
                tag, adid, detailAdidc, longitude, latitude, houseNo, rewards, property));
    }

    public Observable<Object> deleteAddress(int id) {
        return ResultTransformer.transform(addressApi.remove(id));
    }

    /**
     * Takes no arguments; nothing here selects which address counts as the default.
     */
    public Observable<UserAddressInfo> getDefaultAddress() {
        return ResultTransformer.transform(addressApi.getDefaultAddress());
    }
}
