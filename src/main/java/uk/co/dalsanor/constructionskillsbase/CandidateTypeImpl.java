/*
 * Enum of candidate categories, each with a key, description, code and bitmask; one constant is
 * declared, MAP, with mask 0b1111 (15). Lookups compare a name against the keys:
 * findCandidateMaskByName falls back to the default candidate's mask, while findCandidateByName
 * returns null, and getAllTestTypeNames lists the keys in declaration order.
 */
package uk.co.dalsanor.constructionskillsbase;

import java.util.ArrayList;
import java.util.List;

import unnamed.Candidate;

/**
 * List of candidate categories
 *
 */
public enum CandidateTypeImpl implements Candidate {
	MAP  ("MAP", "Managerial and professional", "MAP", 0b1111);

	/**
	 * Package-visible and non-final, so code in this package can change the fallback that
	 * findCandidateMaskByName uses.
	 */
	static CandidateTypeImpl defaultCandidate = MAP;

	private String description = null;
	private String key = null;
    private String code = null;
    private int mask = 0;

	CandidateTypeImpl(final String key, final String description, final String code, final int mask) {
		this.setKey(key);
		this.setDescription(description);
        this.setCode(code);
        this.setMask(mask);
	}

    public static int findCandidateMaskByName(final String name) {
        for (final CandidateTypeImpl candidate : CandidateTypeImpl.values()) {
            // A null name is tolerated here because equals returns false, so it falls through to
            // the default mask.
            if (candidate.getKey().equals(name)) {
                return candidate.getMask();
            }
        }
        return defaultCandidate.getMask();
    }

    public static CandidateTypeImpl findCandidateByName(final String name) {
        for (CandidateTypeImpl candidate : CandidateTypeImpl.values()) {
            if (candidate.getKey().equals(name)) {
                return candidate;
            }
        }
        return null;
    }

    public static List<String> getAllTestTypeNames() {
        final CandidateTypeImpl[] testTypes = CandidateTypeImpl.values();
        final List<String> testTypeList = new ArrayList<String>(testTypes.length);

        for (int i = 0; i < testTypes.length; i++) {
            testTypeList.add(testTypes[i].getKey());
        }

        return testTypeList;
    }
    @Override
    public String getKey() {
        return this.key;
    }

    @Override
	public String getDescription() {
		return this.description;
	}

    @Override
    public String getDisplayName() {
        // Returns the description, so the display name and the description are always equal.
        return this.description;
    }

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setKey(final String key) {
		this.key = key;
	}

    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * Example: MAP's mask 0b1111 makes BitmaskUtils.hasCode true for any code within the low four
     * bits.
     */
    public int getMask() {
        return this.mask;
    }

    public void setMask(final int mask) {
        this.mask = mask;
    }
}
