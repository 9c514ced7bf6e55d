/*
 * Turns an okhttp Cookie into a lowercase hex string and back by Java-serializing a CookieCodec
 * that carries the cookie in its transient page field. encode stores the cookie in this instance,
 * serializes it and hex-encodes the bytes. decode hex-decodes, deserializes with a stream that
 * accepts only the CookieCodec class, and returns the rebuilt cookie. writeObject and readObject
 * carry the cookie's fields by hand in one fixed order, so the two must stay in step. Failures in
 * decode are logged and give null.
 */
package app.cookie;

import okhttp3.Cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.logging.Logger;

public class CookieCodec implements Serializable {
    /**
     * Expects an even-length hex string. Each pair of characters becomes one byte, high digit
     * first, so "0aff" gives the bytes 0x0a and 0xff.
     */
    public Cookie decode(String cookieString) {
        Cookie result = null ;

        int len = cookieString.length() ;
        byte[] bytes = new byte[len / 2] ;
        for ( int i = 0 ; i < len ; i += 2 ) {
            bytes[i / 2] = (byte)((Character.digit(cookieString.charAt(i), 16) << 4) + Character.digit(cookieString.charAt(i + 1), 16)) ;
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes) ;
        ObjectInputStream objectInputStream = null ;
        try {
            // Only this class's name is resolved, so any other class descriptor or any proxy in
            // the stream fails with InvalidClassException. That is an IOException, so decode logs
            // it and returns null.
            objectInputStream = new ObjectInputStream(byteArrayInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if ( !CookieCodec.class.getName().equals(desc.getName()) ) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in cookie") ;
                    }
                    return super.resolveClass(desc) ;
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in cookie") ;
                }
            } ;
            // The cookie comes from readObject on the deserialized instance, not from this one. If
            // the stream held no cookie, page stays null and so does the result.
            result = ((CookieCodec)objectInputStream.readObject()).page ;
        } catch ( IOException e ) {
            logger.info("IOException in decodeCookie") ;
        } catch ( ClassNotFoundException e ) {
            logger.info("ClassNotFoundException in decodeCookie") ;
        } finally {
            // The stream is closed whether reading succeeded or not. A failure to close is only
            // logged.
            if ( objectInputStream != null ) {
                try {
                    objectInputStream.close() ;
                } catch ( IOException e ) {
                    logger.info("Stream not closed in decodeCookie") ;
                }
            }
        }

        return result ;
    }
    //==============================================================================================
	public String encode(Cookie page) {
		// Stores the cookie in this instance's page field, which writeObject then reads. The field
		// still holds the cookie after the call returns.
		String result = null ;

		this.page = page ;
		ByteArrayOutputStream encodedCookie = new ByteArrayOutputStream() ;
		ObjectOutputStream objectOutputStream = null ;

		try {
			objectOutputStream = new ObjectOutputStream(encodedCookie) ;
			objectOutputStream.writeObject(this) ;
		} catch ( IOException e ) {
			e.printStackTrace() ;
			return null ;
		} finally {
			if ( objectOutputStream != null ) {
				try {
					objectOutputStream.close() ;
				} catch ( IOException e ) {
					e.printStackTrace() ;
				}
			}
		}

		byte[] encodedBytes = encodedCookie.toByteArray() ;
		StringBuilder hexStringBuilder = new StringBuilder(2 * encodedBytes.length) ;
		for ( byte b : encodedBytes ) {
			// Masking makes the byte unsigned, and a leading zero below 0x10 keeps every byte at
			// exactly two characters: byte -1 becomes 255 and "ff", and byte 5 becomes "05".
			int intByte = 0xFF & b ;
			if ( intByte < 0x10 ) {
				hexStringBuilder.append('0') ;
			}
			hexStringBuilder.append(Integer.toHexString(intByte)) ;
		}
		result = hexStringBuilder.toString() ;

		return result ;
	}
	//==============================================================================================
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes the default fields first because readObject reads them first. The transient page
		// field is not among them.
		out.defaultWriteObject() ;
		// A presence flag comes before the fields, so a null cookie is written as a single false
		// and read back as null.
		out.writeBoolean(page != null) ;
		if ( page == null ) {
			return ;
		}
		out.writeObject(page.name()) ;
		out.writeObject(page.value()) ;
		out.writeLong(page.expiresAt()) ;
		out.writeObject(page.domain()) ;
		out.writeObject(page.path()) ;
		out.writeBoolean(page.secure()) ;
		out.writeBoolean(page.httpOnly()) ;
		out.writeBoolean(page.hostOnly()) ;
		out.writeBoolean(page.persistent()) ;
	}
	//==============================================================================================
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Must read in exactly the order writeObject wrote: flag, name, value, expiry, domain,
		// path, then secure, httpOnly, hostOnly and persistent.
		in.defaultReadObject() ;
		if ( !in.readBoolean() ) {
			return ;
		}
		String name = (String)in.readObject() ;
		String value = (String)in.readObject() ;
		long expiresAt = in.readLong() ;
		String domain = (String)in.readObject() ;
		String path = (String)in.readObject() ;
		boolean secure = in.readBoolean() ;
		boolean httpOnly = in.readBoolean() ;
		boolean hostOnly = in.readBoolean() ;
		boolean persistent = in.readBoolean() ;

		Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path) ;
		// Expiry is applied only to persistent cookies. Otherwise the builder keeps its own
		// default.
		if ( persistent ) {
			builder.expiresAt(expiresAt) ;
		}
		// The hostOnly flag picks which domain setter is used, so the flag survives the round
		// trip.
		if ( hostOnly ) {
			builder.hostOnlyDomain(domain) ;
		} else {
			builder.domain(domain) ;
		}
		if ( secure ) {
			builder.secure() ;
		}
		if ( httpOnly ) {
			builder.httpOnly() ;
		}
		page = builder.build() ;
	}
	//==============================================================================================
	private static final Logger logger = Logger.getLogger(CookieCodec.class.getSimpleName()) ;
	/**
	 * Left out of default serialization and carried by writeObject and readObject instead.
	 */
	private transient Cookie page ;
}
