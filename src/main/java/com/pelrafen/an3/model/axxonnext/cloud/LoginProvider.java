package com.pelrafen.an3.model.axxonnext.cloud;

/**
 * How the user signed in to the cloud: with an AxxonNet account, or through VK or Google. Stored
 * in Prefs by ordinal, so the order must stay.
 */
public enum LoginProvider {
    Unknown,
    AxxonNet,
    VKontakte,
    Google
}
