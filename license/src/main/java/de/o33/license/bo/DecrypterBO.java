/*
 * Decrypts a PGP license file at a given path with a secret key ring read from the classpath, and
 * returns the first literal packet as UTF-8 text. getDecryptedMessageFromFile opens the file and
 * the key ring. It skips one leading marker packet and picks the first public-key packet whose key
 * ID is in the ring. readLiteralData then decrypts that packet, unwraps at most one compression
 * layer, reads the text and checks integrity last. The path is the only state, so each call reads
 * the file and the key ring again.
 */
package de.o33.license.bo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPMarker;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;

/**
 * Decrypts a license file, armored or binary, with the module's PGP secret key.
 */
public class DecrypterBO {

    /**
     * The module's secret key ring, added by the maker's packaging.
     */
    private static final String SECRET_KEY_RESOURCE = "/license/secret-key.asc";

    private final String path;

    public DecrypterBO(String path) {
        this.path = path;
    }

    /**
     * The decrypted license text, or null when the file holds no literal data.
     */
    public String getDecryptedMessageFromFile() throws IOException, PGPException {
        // getDecoderStream removes ASCII armor when present and passes binary input through. A
        // missing resource makes keyIn null, and try-with-resources skips closing null resources,
        // so the explicit check below reports it.
        try (InputStream in = PGPUtil.getDecoderStream(new FileInputStream(path));
                InputStream keyIn = DecrypterBO.class.getResourceAsStream(SECRET_KEY_RESOURCE)) {
            PGPObjectFactory factory = new BcPGPObjectFactory(in);
            Object object = factory.nextObject();
            if (object instanceof PGPMarker) {
                object = factory.nextObject();
            }
            // An empty file makes nextObject return null, which fails this test and gives the same
            // PGPException.
            if (!(object instanceof PGPEncryptedDataList encryptedDataList)) {
                throw new PGPException("The license file holds no encrypted data");
            }
            // This check comes after parsing, so a file without encrypted data is reported first
            // even when the key ring is missing.
            if (keyIn == null) {
                throw new IOException("The module's secret key is missing");
            }
            PGPSecretKeyRingCollection secretKeys = new PGPSecretKeyRingCollection(
                    PGPUtil.getDecoderStream(keyIn), new BcKeyFingerprintCalculator());
            // Recipients are tried in file order. Packets that are not public-key encrypted are
            // skipped, and the first key ID found in the ring wins.
            for (PGPEncryptedData encryptedData : encryptedDataList) {
                if (encryptedData instanceof PGPPublicKeyEncryptedData data) {
                    PGPSecretKey secretKey = secretKeys.getSecretKey(data.getKeyID());
                    if (secretKey != null) {
                        return readLiteralData(data, new BcPublicKeyDataDecryptorFactory(secretKey.extractPrivateKey(null)));
                    }
                }
            }
            // Reached when no recipient key matches, including when the list is empty.
            throw new PGPException("The license file is not encrypted for this module");
        }
    }

    private String readLiteralData(PGPPublicKeyEncryptedData data, BcPublicKeyDataDecryptorFactory decryptor)
            throws IOException, PGPException {
        // Only the first packet of the decrypted stream is read.
        Object message = new BcPGPObjectFactory(data.getDataStream(decryptor)).nextObject();
        // Only one compression layer is removed, so nested compression leaves a non-literal packet
        // and the method returns null.
        if (message instanceof PGPCompressedData compressedData) {
            message = new BcPGPObjectFactory(compressedData.getDataStream()).nextObject();
        }
        if (!(message instanceof PGPLiteralData literalData)) {
            return null;
        }
        // The data is read to the end before verify, because the integrity check covers the whole
        // stream.
        String text = new String(literalData.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Packets without integrity protection are returned without any check.
        if (data.isIntegrityProtected() && !data.verify()) {
            throw new PGPException("The license file failed its integrity check");
        }
        return text;
    }
}
