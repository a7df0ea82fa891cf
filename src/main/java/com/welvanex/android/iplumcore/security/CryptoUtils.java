/*
 * Wraps the JNCryptor AES-256 format for files and strings, RSA encryption, signing and
 * verification with keys held by PlumKeyStore, and SHA-256, MD5 and UUID helpers. encryptFile
 * streams a file into an ENC/ subdirectory under an ENC- prefixed name built by getEncPath.
 * decryptFile reverses this and writes to the path that getCleanPath derives from the encrypted
 * one. Every JNCryptor use here sets 10 PBKDF2 rounds, so data from one method can only be read by
 * a cryptor set to the same count. Most string, RSA and key helpers catch exceptions, log them and
 * return null, false or an empty string instead of throwing.
 */
package com.welvanex.android.iplumcore.security;

import android.content.Context;
import android.util.Base64;

import com.welvanex.android.iplumcore.logger.Log;
import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.AES256JNCryptorOutputStream;
import org.cryptonode.jncryptor.CryptorException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class CryptoUtils {
	private static final String TAG = "SecurityUtils";
	/**
	 * EncStr is the prefix added to encrypted file names and EncDir is the subdirectory they go
	 * into. getCleanPath removes every occurrence of both from the whole path, so any other
	 * directory or name containing either text is altered too.
	 */
	public static String EncStr = "ENC-";
	public static String EncDir = "ENC/";

	/**
	 * Encrypts f under getEncPath of destinationfile, or of f's own path when destinationfile is
	 * null; for /a/b.txt the output is /a/ENC/ENC-b.txt. The source is deleted, when delete is
	 * true, only after encryption finished without throwing.
	 */
	public static void encryptFile(File f, String destinationfile, String strSecretKey, boolean delete) throws CryptorException, IOException
	  {
		 char [] cKey;
		  cKey = strSecretKey.toCharArray();
			
			String newPath;
	        if (destinationfile==null)
	        	newPath=f.getAbsolutePath();
	        else 
	        	newPath=destinationfile;

	        Log.log(Log.DEBUG, TAG, " encryptFile"+" to destination "+destinationfile+"plain size"+f.length());

		   FileInputStream  file = new FileInputStream(f);	    
		   OutputStream output = null;
		   // done becomes true only after the cryptor stream has closed, so the finally block
		   // deletes a partly written output file whenever reading, writing or closing threw.
		   boolean done = false;
		   try {
	       newPath=getEncPath(newPath);
	       Log.log(Log.DEBUG, TAG, " encryptFile"+" to newPath "+newPath);
	       output = new FileOutputStream(newPath);	    

	       // The third argument sets 10 PBKDF2 iterations; decryptFile and the string methods use
	       // the same count, which they need to derive the same key from strSecretKey.
	       AES256JNCryptorOutputStream cryptorOutputStream = new AES256JNCryptorOutputStream(output, cKey, 10);		
	       int byteCount;
	       byte[] buffer = new byte[32 * 1024];
	        // read fills up to 32 KiB at a time and returns -1 at end of file; only the byteCount
	        // bytes actually read are passed on.
	        while((byteCount = file.read(buffer)) != -1) {
	        	 cryptorOutputStream.write(buffer, 0, byteCount);
	        }

	        cryptorOutputStream.flush();
	        // Closing the cryptor stream writes the final block and the HMAC, so the file is
	        // complete only after this call.
	        cryptorOutputStream.close();
	        done = true;
		   } finally {
	        // The nested finally makes sure the output is closed and cleaned up even if closing
	        // the input throws.
	        try {
	        	file.close();
	        } finally {
	        	if (output != null) output.close();
	        	if (!done && output != null) new File(newPath).delete();
	        }
		   }
	        Log.log(Log.DEBUG, TAG, " encryptFile is done");
	        
	        if (delete)
	        	f.delete();

	  }
	  
	   /**
	    * Decrypts a file written by encryptFile to its path with ENC- and ENC/ removed, so
	    * /a/ENC/ENC-b.txt becomes /a/b.txt; the encrypted file is left in place. A wrong key or
	    * damaged file makes decryptData throw before the output file is opened, so no plaintext
	    * file is created.
	    */
	   public  static void decryptFile(File f, String strSecretKey) throws CryptorException, IOException
	   {
		   final char [] cKey;
		   cKey = strSecretKey.toCharArray();
			
	       String newPath=f.getAbsolutePath();
	       InputStream fileInputStream = new FileInputStream(newPath);
	       newPath=getCleanPath(newPath);

	       // The served stream reader derives its key with the default 10000 PBKDF2 rounds, but these
	       // files are written with 10 (see encryptFile), so the file is read whole and decrypted
	       // with a cryptor set to 10 rounds; decryptData also checks the HMAC.
	       ByteArrayOutputStream cipherBytes = new ByteArrayOutputStream();
	        int bytesRead;

	        byte[] inBuffer = new byte[32 * 1024];
	        while((bytesRead = fileInputStream.read(inBuffer)) != -1) {
	            cipherBytes.write(inBuffer, 0, bytesRead);
	        }
	        fileInputStream.close();
	        byte[] plainBytes = new AES256JNCryptor(10).decryptData(cipherBytes.toByteArray(), cKey);
	        OutputStream outputStream = new FileOutputStream(newPath);
	        try {
	        outputStream.write(plainBytes);

	        outputStream.flush();
	        } finally {
	        outputStream.close();
	        }
	  }	
	
	  /**
	   * Returns a fresh 256-bit AES key drawn from a new SecureRandom; createMessageKey
	   * Base64-encodes one of these.
	   */
	  public static SecretKey generateKey() throws NoSuchAlgorithmException 
	  {     
		 int KEYSIZE=256;
	     SecureRandom sr = new SecureRandom();
	     KeyGenerator kg = KeyGenerator.getInstance("AES");
	     kg.init(KEYSIZE, sr);
	     return kg.generateKey();
	     
	  }
	  
	  /**
	   * Returns the 32 hex digits of a random UUID, with the four hyphens removed.
	   */
	  public static String generatePassword()
	  {
		    String key;
		    UUID uuid;
		    uuid = UUID.randomUUID();
		
		    key = String.valueOf(uuid).replace("-", "");  

		    return key;
	  }
	  
	  /**
	   * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex digits, or an empty
	   * string if hashing fails.
	   */
	  public static String computeSHA256Hash(String text) 
	  { 
		  StringBuffer hexString = new StringBuffer();
		  
		  try
		  {
		  
			  MessageDigest md = MessageDigest.getInstance("SHA-256");
			  md.reset();
			  byte[] byteData = md.digest(text.getBytes("UTF-8"));
	
			  for (int i=0;i<byteData.length;i++) {
		   	     	// Adding 0x100 forces three hex digits, so substring(1) keeps exactly two with
		   	     	// any leading zero: byte 0x0a gives 0x10a, "10a", then "0a".
		   	     	hexString.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			  }
		  }
		  catch (Exception e)
		  {
			  Log.logError(TAG, "computeSHA256Hash", e );  
		  }
		return  hexString.toString();
	  }
	  
	  
	  /**
	   * A null input gives null and "" gives "". Otherwise the result is the JNCryptor ciphertext
	   * in Base64 without line breaks. A failure also returns "", the same as for empty input.
	   */
	  public static String aesEncryptData(String text, String thePassword)
	  {
	       if (text==null) {return null;}
	       if (text.length()<1) { return ""; }
	       

	         // Now create a data representation of the password as an array of chars
	         final char[] password = thePassword.toCharArray();

	         final AES256JNCryptor cryptor = new AES256JNCryptor(10);
	         
	         byte [] ciphertext;
			try {
				ciphertext = cryptor.encryptData( text.getBytes("UTF-8"), password);
			 	String stringCipherText=Base64.encodeToString(ciphertext, Base64.NO_WRAP);
			 	
			 	return stringCipherText;

			} catch (Exception e) {
				Log.logError(TAG, "aesEncryptData", e);
			}
		return ""; 
	         
	  }
	  
	  /**
	   * Reverses aesEncryptData with the same 10 rounds. A wrong password, a failed HMAC check or
	   * malformed Base64 is logged and returns "".
	   */
	  public static String aesDecryptData(String stringCipherText, String thePassword)
	  {
	         
		  if (stringCipherText==null) {return null;}
		  if (stringCipherText.length()<1) { return ""; }
	         // Now create a data representation of the password as an array of chars
	         final char[] password = thePassword.toCharArray();

	         final AES256JNCryptor cryptor = new AES256JNCryptor(10);
	         
			try {
				 byte[] encryptedPlaintext = Base64.decode(stringCipherText,Base64.NO_WRAP);
				 byte[] decryptedCiphertext = cryptor.decryptData(encryptedPlaintext, password);
				 String real_plainText = new String(decryptedCiphertext,"UTF-8");
				 
				 return real_plainText;
			
			} catch (Exception e) {
				Log.logError(TAG, "aesDecryptData", e);
			}
		return ""; 
	         
	  }
	  
	  
	  /**
	   * Signs with SHA256withRSA using the client private key stored under the client certificate
	   * alias. It returns null if that entry is missing, is not a private-key entry, or any step
	   * throws.
	   */
	  public static byte[] signPayload(Context context, byte[] payload )
	  {
		    try
		    {
			    KeyStore ks = PlumKeyStore.loadKeyStore(context);
			    
		        Entry entry = ks.getEntry(PlumKeyStore.keyStoreClientCertAlias, 
		        		new KeyStore.PasswordProtection(PlumKeyStore.keyStorePassword.toCharArray()) );

		        if(!(entry instanceof KeyStore.PrivateKeyEntry)) {
		        	Log.log(Log.WARN, TAG, "Not an instance of a PrivateKeyEntry");
		        	return null;
		        }
		          
			    Signature s = Signature.getInstance("SHA256withRSA");
			    s.initSign(((KeyStore.PrivateKeyEntry)entry).getPrivateKey());
			    s.update( payload );
			    byte[] signature = s.sign();
			    
			    return signature;

		    }
		    catch (Exception e)
		    {
		    	Log.logError(TAG, "signPayload", e);
		    }
		  
		  return null;
	  }
	  
	  /**
	   * Verifies against the certificate stored with the client private key, so only signatures
	   * made with that same key pass. A missing entry or any error gives false.
	   */
	  public static boolean verifyPayload(Context context, byte[] payload , byte[] signature )
	  {
		    try
		    {
			    KeyStore ks = PlumKeyStore.loadKeyStore(context);
			    
		        Entry entry = ks.getEntry(PlumKeyStore.keyStoreClientCertAlias, 
		        		new KeyStore.PasswordProtection(PlumKeyStore.keyStorePassword.toCharArray()) );

		        if(!(entry instanceof KeyStore.PrivateKeyEntry)) {
		        	Log.log(Log.WARN, TAG, "Not an instance of a PrivateKeyEntry");
		        	return false;
		        }
		          
			    Signature s = Signature.getInstance("SHA256withRSA");
			    s.initVerify( ((KeyStore.PrivateKeyEntry)entry).getCertificate());
			    s.update( payload );
			   
			    return s.verify(signature);
		    }
		    catch (Exception e)
		    {
		    	Log.logError(TAG, "verifyPayload", e);
		    }
		  
		  return false;
	  }
	  
	  /**
	   * Encrypts text's platform-default-charset bytes with the public key from the client
	   * certificate. PKCS#1 padding limits input to the key size in bytes minus 11, for example
	   * 245 bytes for a 2048-bit key. Longer text makes doFinal throw, and the method then returns
	   * null.
	   */
	  public static String rsaEncryptData_clientpubkey(Context context, String text)
	  {
		    byte[] plaintext = text.getBytes();
		    try
		    {
		    	
		    	PublicKey pub =PlumKeyStore.getClientPublicKey(context);
		    	Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			    cipher.init(Cipher.ENCRYPT_MODE, pub);

			    plaintext = cipher.doFinal(plaintext);
			    String encrypedPassword = Base64.encodeToString(plaintext, Base64.NO_WRAP);
			     
			    return encrypedPassword;
		    }
		    catch (Exception e)
		    {
		    	Log.logError(TAG, "rsaEncryptData_clientpubkey", e);
		    }
		    
		    return null;
		    
	  }
	  
	  /**
	   * Same as rsaEncryptData_clientpubkey but uses the server public key saved in the keystore;
	   * if none was saved, getServerPublicKey returns null and init throws, giving null.
	   */
	  public static String rsaEncryptData(Context context, String text)
	  {
		    byte[] plaintext = text.getBytes();
		    try
		    {
		    	PublicKey pub =PlumKeyStore.getServerPublicKey(context);
		    	Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			    cipher.init(Cipher.ENCRYPT_MODE, pub);

			    plaintext = cipher.doFinal(plaintext);

			    String encrypedPassword = Base64.encodeToString(plaintext, Base64.NO_WRAP);
			     
			    return encrypedPassword;
			    
		    }
		    catch (Exception e)
		    {
		    	Log.logError(TAG, "rsaEncryptData", e);
		    }
		    
		    return null;
	  }
	  
	  
	  /**
	   * Decrypts with the client private key from the keystore and decodes the result as UTF-8;
	   * any failure returns "".
	   */
	  public static String rsaDecryptData(Context context, byte[] ciphertext)
	  {
		  String real_plainText = "";
		    
		    try
		    {
		    	
		    		PrivateKey prv = PlumKeyStore.getClientPivateKey(context);

					Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
				    cipher.init(Cipher.DECRYPT_MODE, prv);
				    byte[] clear = cipher.doFinal(ciphertext);
				    real_plainText = new String(clear,"UTF-8");
				    return real_plainText;
		    }
		    catch (Exception e)
		    {
		    	Log.logError(TAG, "rsaDecryptData", e);
		    }
		    return real_plainText;
	  }
	  
	  
	  /**
	   * Same decryption as the Context overload, but with a key supplied by the caller.
	   */
	  public static String rsaDecryptData(byte[] ciphertext, PrivateKey prv)
	  {
		  String real_plainText = "";
		    
		    try
		    {
		    		
					Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
				    cipher.init(Cipher.DECRYPT_MODE, prv);
				    byte[] clear = cipher.doFinal(ciphertext);
				    real_plainText =new String(clear,"UTF-8");
				    return real_plainText;
		    }
		    catch (Exception e)
		    {
		    	Log.logError(TAG, "rsaDecryptData", e);
		    }
		    return real_plainText;
	  }
	  
	  /**
	   * Builds an RSA public key from Base64 big-endian exponent and modulus; signum 1 keeps a
	   * leading byte of 0x80 or more from making either value negative. Bad Base64 or an invalid
	   * key spec returns null.
	   */
	  public static PublicKey generatePublicKey(String strExponent, String strModulus)
	  {

			try {
 
				 			byte[] binaryExponent = Base64.decode(strExponent.trim(), Base64.NO_WRAP);
				            byte[] binaryModulus = Base64.decode(strModulus.trim(), Base64.NO_WRAP);

				            BigInteger modules = new BigInteger(1, binaryModulus);
				            BigInteger exponent = new BigInteger(1, binaryExponent);

				            KeyFactory factory = KeyFactory.getInstance("RSA");
				            PublicKey pub = factory.generatePublic(new RSAPublicKeySpec(modules, exponent));
 
				            return pub;
				          

			} catch (Exception e) {
				Log.logError(TAG, "generatePublicKey", e );  
			}

		return null;
		  
	  }
	  
	  public static String GetMD5(String strRawString)
	 {
			try
			{	
				// Hashes the platform-default-charset bytes and returns 32 lowercase hex digits,
				// padding single-digit bytes with '0'.
				MessageDigest m = MessageDigest.getInstance("MD5");
				m.update(strRawString.getBytes());
				byte[] result = m.digest();
				StringBuffer hexString = new StringBuffer();
				for ( int i=0; i < result.length; ++i ) {
					String hex=Integer.toHexString(0xff & result[i]);
		   	     	if(hex.length()==1) hexString.append('0');
		   	     	hexString.append(hex);
				}
				return hexString.toString();
			}
			catch(NoSuchAlgorithmException nsae)
			{
				Log.logError(TAG, "Converting String "+strRawString+" to MD5 failed. Err = " + nsae.getMessage(), nsae);
				return null;
			}
		}
	
	/**
	 * Returns a random UUID in its 36-character hyphenated form.
	 */
	public static synchronized String getNewGuid() {
		return String.valueOf(UUID.randomUUID());
	}
	
	/**
	 * Splits at the last '/', inserts EncDir and adds EncStr unless the name already starts with
	 * it, so /a/ENC-b.txt also maps to /a/ENC/ENC-b.txt. With no '/', lastIndex goes from -1 to 0
	 * and "b.txt" becomes the relative "ENC/ENC-b.txt". The ENC directory is created as a side
	 * effect even when only the path is wanted.
	 */
	public static String getEncPath( String path)
	  {
		  
		  String encPath = path;
		  int lastIndex =  path.lastIndexOf("/");
		  lastIndex++;
		 
		  String encDir = encPath.substring(0,lastIndex) + EncDir;
		  String encFileNme =  path.substring(lastIndex,path.length());
		  if(!encFileNme.startsWith(EncStr))
			  encFileNme = EncStr + path.substring(lastIndex,path.length());
		  
		  File directory = new File(encDir);
		  if(!directory.exists())
		  {
			  directory.mkdirs();
		  }
		  
		  encPath = encDir + encFileNme;
		  return encPath;
	  }
	  
	  public static String getCleanPath( String path)
	  {
		  return path.replace(EncStr, "").replace(EncDir,"");
	  }
	


}
