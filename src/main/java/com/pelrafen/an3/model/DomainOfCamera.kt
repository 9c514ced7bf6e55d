/*
 * Holds a camera's domain id as a string, empty by default.
 */
package com.pelrafen.an3.model

class DomainOfCamera {
    var domainId: String = ""
}
