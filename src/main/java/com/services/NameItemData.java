/*
 * Holds one name entry as four strings, set in the constructor and read back through getters. The
 * fields are final and unchecked, so a null passed in is returned as null.
 */
package com.services;

/**
 * One of the 99 names: its number ("1."), transliteration, meaning and Arabic script.
 */
public class NameItemData {

    private final String number;
    private final String name;
    private final String meaning;
    private final String arabic;

    public NameItemData(String number, String name, String meaning, String arabic) {
        this.number = number;
        this.name = name;
        this.meaning = meaning;
        this.arabic = arabic;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getArabic() {
        return arabic;
    }
}
