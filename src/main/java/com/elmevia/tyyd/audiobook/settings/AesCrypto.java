/*
 * Encrypts a string to bytes and decrypts it back with AES/ECB/PKCS5Padding, using a 16-byte key
 * that both methods fold from the password in the same way. A different password yields a
 * different key. Either method prints the exception and returns null if the cipher fails.
 */
package com.elmevia.tyyd.audiobook.settings;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
	
	
    public static byte[] encrypt(String plainText, String pwd) {
    	      
    	byte[] keyBytes = new byte[16];      
    	for (int i=0; i<16; i++) keyBytes[i] = 0;      
    	// XORs the low 8 bits of each password character into byte i%16, so a 17-character
    	// password folds its last character back into byte 0.
    	for (int i=0; i<pwd.length(); i++)
    		keyBytes[i%16] = (byte)(keyBytes[i%16] ^ pwd.charAt(i));      
    		byte[] encrypted = null;  

    	try {
    	    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
    	    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
    	    	       
    	    // Encrypt      
    	    encrypted = cipher.doFinal(plainText.getBytes());     

    	} catch (Exception e) {
    	    e.printStackTrace();
    	}    
    	
    	return encrypted;
    }
    
    public static String decrypt(byte[] encryptedInfo, String pwd) {
    	      
    	String decrypted = null;
    	byte[] keyBytes = new byte[16];      
    	for (int i=0; i<16; i++) keyBytes[i] = 0;      
    	for (int i=0; i<pwd.length(); i++)
    		keyBytes[i%16] = (byte)(keyBytes[i%16] ^ pwd.charAt(i));
    	
    	byte[] byteContent = null;
    	try {
    		SecretKey key = new SecretKeySpec(keyBytes, "AES");
    		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    		
    		cipher.init(Cipher.DECRYPT_MODE, key);
    		byteContent = cipher.doFinal(encryptedInfo);

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
		// Decodes with the platform default charset, the same one getBytes in encrypt uses to
		// encode.
		decrypted = byteContent == null ? null : new String(byteContent);
    	
    	return decrypted;
    }

}
