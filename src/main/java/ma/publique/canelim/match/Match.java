/*
 * Holds the data of one match as mutable fields, each with a getter and setter and no other logic
 * or checks. Scores, penalty scores, date and time are kept as text, so any arithmetic or ordering
 * needs parsing by the caller. The three flags are Boolean, so each is null until set, and
 * unboxing a null flag to boolean throws NullPointerException. Most fields come in pairs suffixed
 * 1 and 2, like team1 and team2, but nothing keeps a pair in step.
 */
package ma.publique.canelim.match;

import java.util.Date;

public class Match {

    /**
     * The logo sources are plain strings; no format or resource lookup is applied here.
     */
    private String srcLogo1;
    private String srcLogo2;
    private String team1;
    private String team2;
    private String score1;
    private String score2;
    private String scorePenal1;
    private String scorePenal2;
    private Boolean penalty;
    /**
     * Capitalized, unlike the other fields. setDateMatch assigns it without this because its
     * parameter name differs only in case, which Java treats as a separate identifier.
     */
    private String DateMatch;
    /**
     * Kept apart from DateMatch; nothing here joins or validates the two strings.
     */
    private String heureMatch;
    private Boolean fin;
    private Boolean prolongation;
    /**
     * codePhase and strPhase are independent strings, and nothing derives one from the other.
     */
    private String codePhase;
    private String strPhase;
    /**
     * The four carton fields and butteur1 and butteur2 are free text, with no structure enforced.
     */
    private String cartonJ1;
    private String cartonR1;
    private String cartonJ2;
    private String cartonR2;
    private String butteur1;
    private String butteur2;
    /**
     * The only field typed as Date. The getter and setter pass the same object reference, so a
     * caller that mutates it changes this match's value too.
     */
    private Date refreshDate;
    private String stade;

    public String getSrcLogo1() {
        return srcLogo1;
    }

    public void setSrcLogo1(String srcLogo1) {
        this.srcLogo1 = srcLogo1;
    }

    public String getSrcLogo2() {
        return srcLogo2;
    }

    public void setSrcLogo2(String srcLogo2) {
        this.srcLogo2 = srcLogo2;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getScorePenal1() {
        return scorePenal1;
    }

    public void setScorePenal1(String scorePenal1) {
        this.scorePenal1 = scorePenal1;
    }

    public String getScorePenal2() {
        return scorePenal2;
    }

    public void setScorePenal2(String scorePenal2) {
        this.scorePenal2 = scorePenal2;
    }

    public Boolean getPenalty() {
        return penalty;
    }

    public void setPenalty(Boolean penalty) {
        this.penalty = penalty;
    }

    public String getDateMatch() {
        return DateMatch;
    }

    public void setDateMatch(String dateMatch) {
        DateMatch = dateMatch;
    }

    public String getHeureMatch() {
        return heureMatch;
    }

    public void setHeureMatch(String heureMatch) {
        this.heureMatch = heureMatch;
    }

    public Boolean getFin() {
        return fin;
    }

    public void setFin(Boolean fin) {
        this.fin = fin;
    }

    public Boolean getProlongation() {
        return prolongation;
    }

    public void setProlongation(Boolean prolongation) {
        this.prolongation = prolongation;
    }

    public String getButteur1() {
        return butteur1;
    }

    public void setButteur1(String butteur1) {
        this.butteur1 = butteur1;
    }

    public String getButteur2() {
        return butteur2;
    }

    public void setButteur2(String butteur2) {
        this.butteur2 = butteur2;
    }

    public String getCartonJ1() {
        return cartonJ1;
    }

    public void setCartonJ1(String cartonJ1) {
        this.cartonJ1 = cartonJ1;
    }

    public String getCartonJ2() {
        return cartonJ2;
    }

    public void setCartonJ2(String cartonJ2) {
        this.cartonJ2 = cartonJ2;
    }

    public String getCartonR1() {
        return cartonR1;
    }

    public void setCartonR1(String cartonR1) {
        this.cartonR1 = cartonR1;
    }

    public String getCartonR2() {
        return cartonR2;
    }

    public void setCartonR2(String cartonR2) {
        this.cartonR2 = cartonR2;
    }

    public String getCodePhase() {
        return codePhase;
    }

    public void setCodePhase(String codePhase) {
        this.codePhase = codePhase;
    }

    public String getStrPhase() {
        return strPhase;
    }

    public void setStrPhase(String strPhase) {
        this.strPhase = strPhase;
    }

    public Date getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(Date refreshDate) {
        this.refreshDate = refreshDate;
    }

    public String getStade() {
        return stade;
    }

    public void setStade(String stade) {
        this.stade = stade;
    }
}
