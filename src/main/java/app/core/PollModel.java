/*
 * Immutable value holder for a poll: its two identifiers, creator, status, type, question text,
 * choices and creation instant. The constructor checks every argument before assigning any field.
 * equals, hashCode and toString each cover the same eight fields in declaration order.
 */
package app.core;

import com.lorvotix.seltarix.voting.models.PollStatus;
import com.lorvotix.seltarix.voting.models.PollType;

import java.time.Instant;
import java.util.List;

public final class PollModel {

    /**
     * Идентификатор опроса.
     */
    public final String pollId;

    /**
     * Внешний идентификатор опроса.
     */
    public final String pollExternalId;

    /**
     * Создатель опроса.
     */
    public final String pollCreator;

    /**
     * Статус опроса.
     */
    public final PollStatus pollStatus;

    /**
     * Тип опроса.
     */
    public final PollType pollType;

    /**
     * Текст вопроса.
     */
    public final String pollText;

    /**
     * Варианты ответов.
     */
    public final List pollChoices;

    /**
     * Время создания опроса.
     */
    public final Instant pollCreatedAt;

    public PollModel(String pollId, String pollExternalId, String pollCreator,
               PollStatus pollStatus, PollType pollType, String pollText, List pollChoices,
               Instant pollCreatedAt) {
        // Each argument goes to Checks.requireParameter with its public name. All checks run
        // before the first assignment.
        Checks.requireParameter(pollId, "id");
        Checks.requireParameter(pollExternalId, "externalId");
        Checks.requireParameter(pollCreator, "creator");
        Checks.requireParameter(pollStatus, "status");
        Checks.requireParameter(pollType, "type");
        Checks.requireParameter(pollText, "text");
        Checks.requireParameter(pollChoices, "choices");
        Checks.requireParameter(pollCreatedAt, "createdAt");

        this.pollId = pollId;
        this.pollExternalId = pollExternalId;
        this.pollCreator = pollCreator;
        this.pollStatus = pollStatus;
        this.pollType = pollType;
        this.pollText = pollText;
        this.pollChoices = pollChoices;
        this.pollCreatedAt = pollCreatedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PollModel)) {
            return false;
        }
        PollModel modelPoll = (PollModel) other;
        if (!Checks.areEqual(this.pollId, modelPoll.pollId)) {
            return false;
        }
        if (!Checks.areEqual(this.pollExternalId, modelPoll.pollExternalId)) {
            return false;
        }
        if (!Checks.areEqual(this.pollCreator, modelPoll.pollCreator)) {
            return false;
        }
        // Status and type are compared by identity, not through Checks.areEqual.
        if (this.pollStatus != modelPoll.pollStatus) {
            return false;
        }
        if (this.pollType != modelPoll.pollType) {
            return false;
        }
        if (!Checks.areEqual(this.pollText, modelPoll.pollText)) {
            return false;
        }
        if (!Checks.areEqual(this.pollChoices, modelPoll.pollChoices)) {
            return false;
        }
        return Checks.areEqual(this.pollCreatedAt, modelPoll.pollCreatedAt);
    }

    @Override
    public final int hashCode() {
        // A running fold with multiplier 31. Each step adds a field's hash to the accumulator and
        // multiplies by 31, with string fields going through HashUtils.stringHash together with
        // the accumulator and 31. The creation instant's hash is added last, without a final
        // multiply. Every field is dereferenced directly.
        int hashCode = this.pollId.hashCode() * 31;
        int e = HashUtils.stringHash(this.pollExternalId, hashCode, 31);
        int e1 = HashUtils.stringHash(this.pollCreator, e, 31);
        int i1 = (this.pollStatus.hashCode() + e1) * 31;
        int i2 = (this.pollType.hashCode() + i1) * 31;
        int e2 = HashUtils.stringHash(this.pollText, i2, 31);
        int i3 = (this.pollChoices.hashCode() + e2) * 31;
        return this.pollCreatedAt.hashCode() + i3;
    }

    @Override
    public final String toString() {
        return "ModelPoll(id=" + this.pollId + ", externalId=" + this.pollExternalId + ", creator=" + this.pollCreator + ", status=" + this.pollStatus + ", type=" + this.pollType + ", text=" + this.pollText + ", choices=" + this.pollChoices + ", createdAt=" + this.pollCreatedAt + ")";
    }
}
