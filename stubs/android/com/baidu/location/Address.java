// Stand-in for Baidu's location SDK (a device service that cannot be had here): the address of a
// position.
package com.baidu.location;

public class Address {
    public final String city;
    public final String district;

    Address(String city, String district) {
        this.city = city;
        this.district = district;
    }
}
