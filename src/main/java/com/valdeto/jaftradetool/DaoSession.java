/*
 * Holds one DAO per entity for a single unit of work, built from the config map a DaoMaster
 * prepared. The constructor runs three ordered phases. First it copies each DAO's template config
 * and gives the copy its own identity scope. Then it constructs each DAO from its copy and this
 * session. Finally it registers each DAO under its entity class, so the inherited generic
 * operations can route an entity to the right DAO. The configs stay in fields so clear can empty
 * every per-session cache, and the getters return the same DAO objects for the session's whole
 * life. Any entity added to DaoMaster also needs a config field, a DAO field, a clone step, a
 * construction, a registration, a clear line and a getter here.
 */
package com.valdeto.jaftradetool;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Sessions made from the same DaoMaster share its SQLiteDatabase but not their identity caches,
 * because each one clones its own configs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's templates. Each carries the identity scope that this
     * session's DAO for that entity reads and writes, and clear reaches those caches only through
     * these fields.
     */
    private final DaoConfig quizDaoConfig;
    private final DaoConfig rewardAmountDaoConfig;
    private final DaoConfig amountDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig answerDaoConfig;
    private final DaoConfig answerQuestionsInputDaoConfig;
    private final DaoConfig answerQuestionInputDaoConfig;
    private final DaoConfig resourceDaoConfig;
    private final DaoConfig stateDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig postcodeDaoConfig;
    private final DaoConfig metadataDaoConfig;
    private final DaoConfig registerPOSDaoConfig;
    private final DaoConfig registerMEDaoConfig;
    private final DaoConfig registerTMDaoConfig;
    private final DaoConfig callCardDaoConfig;
    private final DaoConfig callCardGroupDaoConfig;
    private final DaoConfig callCardRefUserDaoConfig;
    private final DaoConfig callCardActionDaoConfig;
    private final DaoConfig callCardActionItemDaoConfig;
    private final DaoConfig callCardActionItemAttributeDaoConfig;
    private final DaoConfig callCardIndexDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig reviewDaoConfig;
    private final DaoConfig predefinedValueDaoConfig;
    private final DaoConfig cachedImageDaoConfig;
    private final DaoConfig messageVODaoConfig;

    /**
     * Assigned once in the constructor and never replaced. Repeated getter calls therefore return
     * the same object, which shares its cache with every caller of this session.
     */
    private final QuizDao quizDao;
    private final RewardAmountDao rewardAmountDao;
    private final AmountDao amountDao;
    private final QuestionDao questionDao;
    private final AnswerDao answerDao;
    private final AnswerQuestionsInputDao answerQuestionsInputDao;
    private final AnswerQuestionInputDao answerQuestionInputDao;
    private final ResourceDao resourceDao;
    private final StateDao stateDao;
    private final CityDao cityDao;
    private final PostcodeDao postcodeDao;
    private final MetadataDao metadataDao;
    private final RegisterPOSDao registerPOSDao;
    private final RegisterMEDao registerMEDao;
    private final RegisterTMDao registerTMDao;
    private final CallCardDao callCardDao;
    private final CallCardGroupDao callCardGroupDao;
    private final CallCardRefUserDao callCardRefUserDao;
    private final CallCardActionDao callCardActionDao;
    private final CallCardActionItemDao callCardActionItemDao;
    private final CallCardActionItemAttributeDao callCardActionItemAttributeDao;
    private final CallCardIndexDao callCardIndexDao;
    private final ProductDao productDao;
    private final ReviewDao reviewDao;
    private final PredefinedValueDao predefinedValueDao;
    private final CachedImageDao cachedImageDao;
    private final MessageVODao messageVODao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as filled by the DaoMaster
     * constructor. A missing key makes get return null, and the clone call then throws before any
     * DAO exists.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the template in the master's map untouched, so the scope set next belongs
        // to this session alone. Without the clone, each new session would re-initialise the scope
        // on the shared template that earlier sessions' DAOs also use.
        quizDaoConfig = daoConfigMap.get(QuizDao.class).clone();
        // With IdentityScopeType.Session this gives the copy a fresh cache keyed by entity key.
        // The same clone-then-scope pair repeats for every entity below.
        quizDaoConfig.initIdentityScope(type);

        rewardAmountDaoConfig = daoConfigMap.get(RewardAmountDao.class).clone();
        rewardAmountDaoConfig.initIdentityScope(type);

        amountDaoConfig = daoConfigMap.get(AmountDao.class).clone();
        amountDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        answerDaoConfig = daoConfigMap.get(AnswerDao.class).clone();
        answerDaoConfig.initIdentityScope(type);

        answerQuestionsInputDaoConfig = daoConfigMap.get(AnswerQuestionsInputDao.class).clone();
        answerQuestionsInputDaoConfig.initIdentityScope(type);

        answerQuestionInputDaoConfig = daoConfigMap.get(AnswerQuestionInputDao.class).clone();
        answerQuestionInputDaoConfig.initIdentityScope(type);

        resourceDaoConfig = daoConfigMap.get(ResourceDao.class).clone();
        resourceDaoConfig.initIdentityScope(type);

        stateDaoConfig = daoConfigMap.get(StateDao.class).clone();
        stateDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        postcodeDaoConfig = daoConfigMap.get(PostcodeDao.class).clone();
        postcodeDaoConfig.initIdentityScope(type);

        metadataDaoConfig = daoConfigMap.get(MetadataDao.class).clone();
        metadataDaoConfig.initIdentityScope(type);

        registerPOSDaoConfig = daoConfigMap.get(RegisterPOSDao.class).clone();
        registerPOSDaoConfig.initIdentityScope(type);

        registerMEDaoConfig = daoConfigMap.get(RegisterMEDao.class).clone();
        registerMEDaoConfig.initIdentityScope(type);

        registerTMDaoConfig = daoConfigMap.get(RegisterTMDao.class).clone();
        registerTMDaoConfig.initIdentityScope(type);

        callCardDaoConfig = daoConfigMap.get(CallCardDao.class).clone();
        callCardDaoConfig.initIdentityScope(type);

        callCardGroupDaoConfig = daoConfigMap.get(CallCardGroupDao.class).clone();
        callCardGroupDaoConfig.initIdentityScope(type);

        callCardRefUserDaoConfig = daoConfigMap.get(CallCardRefUserDao.class).clone();
        callCardRefUserDaoConfig.initIdentityScope(type);

        callCardActionDaoConfig = daoConfigMap.get(CallCardActionDao.class).clone();
        callCardActionDaoConfig.initIdentityScope(type);

        callCardActionItemDaoConfig = daoConfigMap.get(CallCardActionItemDao.class).clone();
        callCardActionItemDaoConfig.initIdentityScope(type);

        callCardActionItemAttributeDaoConfig = daoConfigMap.get(CallCardActionItemAttributeDao.class).clone();
        callCardActionItemAttributeDaoConfig.initIdentityScope(type);

        callCardIndexDaoConfig = daoConfigMap.get(CallCardIndexDao.class).clone();
        callCardIndexDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        reviewDaoConfig = daoConfigMap.get(ReviewDao.class).clone();
        reviewDaoConfig.initIdentityScope(type);

        predefinedValueDaoConfig = daoConfigMap.get(PredefinedValueDao.class).clone();
        predefinedValueDaoConfig.initIdentityScope(type);

        cachedImageDaoConfig = daoConfigMap.get(CachedImageDao.class).clone();
        cachedImageDaoConfig.initIdentityScope(type);

        // Last clone of the first phase; only after it has run does every config carry its scope.
        messageVODaoConfig = daoConfigMap.get(MessageVODao.class).clone();
        messageVODaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope. Each DAO takes its database and
        // cache from the config it is given and also receives this session.
        quizDao = new QuizDao(quizDaoConfig, this);
        rewardAmountDao = new RewardAmountDao(rewardAmountDaoConfig, this);
        amountDao = new AmountDao(amountDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        answerDao = new AnswerDao(answerDaoConfig, this);
        answerQuestionsInputDao = new AnswerQuestionsInputDao(answerQuestionsInputDaoConfig, this);
        answerQuestionInputDao = new AnswerQuestionInputDao(answerQuestionInputDaoConfig, this);
        resourceDao = new ResourceDao(resourceDaoConfig, this);
        stateDao = new StateDao(stateDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        postcodeDao = new PostcodeDao(postcodeDaoConfig, this);
        metadataDao = new MetadataDao(metadataDaoConfig, this);
        registerPOSDao = new RegisterPOSDao(registerPOSDaoConfig, this);
        registerMEDao = new RegisterMEDao(registerMEDaoConfig, this);
        registerTMDao = new RegisterTMDao(registerTMDaoConfig, this);
        callCardDao = new CallCardDao(callCardDaoConfig, this);
        callCardGroupDao = new CallCardGroupDao(callCardGroupDaoConfig, this);
        callCardRefUserDao = new CallCardRefUserDao(callCardRefUserDaoConfig, this);
        callCardActionDao = new CallCardActionDao(callCardActionDaoConfig, this);
        callCardActionItemDao = new CallCardActionItemDao(callCardActionItemDaoConfig, this);
        callCardActionItemAttributeDao = new CallCardActionItemAttributeDao(callCardActionItemAttributeDaoConfig, this);
        callCardIndexDao = new CallCardIndexDao(callCardIndexDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        reviewDao = new ReviewDao(reviewDaoConfig, this);
        predefinedValueDao = new PredefinedValueDao(predefinedValueDaoConfig, this);
        cachedImageDao = new CachedImageDao(cachedImageDaoConfig, this);
        // All 27 DAO fields are assigned by this point, so the registrations below never see a
        // null DAO.
        messageVODao = new MessageVODao(messageVODaoConfig, this);

        // Registration maps the entity class to its DAO in the inherited session table, which
        // generic calls such as insert(entity) or load(Class, key) consult. An entity class left
        // out here stays reachable through its getter's DAO but not through those generic methods.
        registerDao(Quiz.class, quizDao);
        registerDao(RewardAmount.class, rewardAmountDao);
        registerDao(Amount.class, amountDao);
        registerDao(Question.class, questionDao);
        registerDao(Answer.class, answerDao);
        registerDao(AnswerQuestionsInput.class, answerQuestionsInputDao);
        registerDao(AnswerQuestionInput.class, answerQuestionInputDao);
        registerDao(Resource.class, resourceDao);
        registerDao(State.class, stateDao);
        registerDao(City.class, cityDao);
        registerDao(Postcode.class, postcodeDao);
        registerDao(Metadata.class, metadataDao);
        registerDao(RegisterPOS.class, registerPOSDao);
        registerDao(RegisterME.class, registerMEDao);
        registerDao(RegisterTM.class, registerTMDao);
        registerDao(CallCard.class, callCardDao);
        registerDao(CallCardGroup.class, callCardGroupDao);
        registerDao(CallCardRefUser.class, callCardRefUserDao);
        registerDao(CallCardAction.class, callCardActionDao);
        registerDao(CallCardActionItem.class, callCardActionItemDao);
        registerDao(CallCardActionItemAttribute.class, callCardActionItemAttributeDao);
        registerDao(CallCardIndex.class, callCardIndexDao);
        registerDao(Product.class, productDao);
        registerDao(Review.class, reviewDao);
        registerDao(PredefinedValue.class, predefinedValueDao);
        registerDao(CachedImage.class, cachedImageDao);
        // Once this last registration runs, each of the 27 entity classes resolves to exactly one
        // DAO in this session.
        registerDao(MessageVO.class, messageVODao);
    }
    
    /**
     * Empties the per-session caches so the next load of a row reads the database and builds a new
     * object. Entity objects callers already hold are left as they are and are not re-read.
     */
    public void clear() {
        // Clears only the cache attached to this entity's config; the DAO object and its database
        // stay usable afterwards.
        quizDaoConfig.getIdentityScope().clear();
        rewardAmountDaoConfig.getIdentityScope().clear();
        amountDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        answerDaoConfig.getIdentityScope().clear();
        answerQuestionsInputDaoConfig.getIdentityScope().clear();
        answerQuestionInputDaoConfig.getIdentityScope().clear();
        resourceDaoConfig.getIdentityScope().clear();
        stateDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
        postcodeDaoConfig.getIdentityScope().clear();
        metadataDaoConfig.getIdentityScope().clear();
        registerPOSDaoConfig.getIdentityScope().clear();
        registerMEDaoConfig.getIdentityScope().clear();
        registerTMDaoConfig.getIdentityScope().clear();
        callCardDaoConfig.getIdentityScope().clear();
        callCardGroupDaoConfig.getIdentityScope().clear();
        callCardRefUserDaoConfig.getIdentityScope().clear();
        callCardActionDaoConfig.getIdentityScope().clear();
        callCardActionItemDaoConfig.getIdentityScope().clear();
        callCardActionItemAttributeDaoConfig.getIdentityScope().clear();
        callCardIndexDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        reviewDaoConfig.getIdentityScope().clear();
        predefinedValueDaoConfig.getIdentityScope().clear();
        cachedImageDaoConfig.getIdentityScope().clear();
        messageVODaoConfig.getIdentityScope().clear();
    }

    /**
     * Like every getter below, returns the instance built in the constructor, never a new one, so
     * objects it caches are shared across callers of this session.
     */
    public QuizDao getQuizDao() {
        return quizDao;
    }

    public RewardAmountDao getRewardAmountDao() {
        return rewardAmountDao;
    }

    public AmountDao getAmountDao() {
        return amountDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

    public AnswerQuestionsInputDao getAnswerQuestionsInputDao() {
        return answerQuestionsInputDao;
    }

    public AnswerQuestionInputDao getAnswerQuestionInputDao() {
        return answerQuestionInputDao;
    }

    public ResourceDao getResourceDao() {
        return resourceDao;
    }

    public StateDao getStateDao() {
        return stateDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public PostcodeDao getPostcodeDao() {
        return postcodeDao;
    }

    public MetadataDao getMetadataDao() {
        return metadataDao;
    }

    public RegisterPOSDao getRegisterPOSDao() {
        return registerPOSDao;
    }

    public RegisterMEDao getRegisterMEDao() {
        return registerMEDao;
    }

    public RegisterTMDao getRegisterTMDao() {
        return registerTMDao;
    }

    public CallCardDao getCallCardDao() {
        return callCardDao;
    }

    public CallCardGroupDao getCallCardGroupDao() {
        return callCardGroupDao;
    }

    public CallCardRefUserDao getCallCardRefUserDao() {
        return callCardRefUserDao;
    }

    public CallCardActionDao getCallCardActionDao() {
        return callCardActionDao;
    }

    public CallCardActionItemDao getCallCardActionItemDao() {
        return callCardActionItemDao;
    }

    public CallCardActionItemAttributeDao getCallCardActionItemAttributeDao() {
        return callCardActionItemAttributeDao;
    }

    public CallCardIndexDao getCallCardIndexDao() {
        return callCardIndexDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ReviewDao getReviewDao() {
        return reviewDao;
    }

    public PredefinedValueDao getPredefinedValueDao() {
        return predefinedValueDao;
    }

    public CachedImageDao getCachedImageDao() {
        return cachedImageDao;
    }

    /**
     * Last of the entity getters; a getter for an added entity follows the same pattern and relies
     * on its field being assigned in the constructor.
     */
    public MessageVODao getMessageVODao() {
        return messageVODao;
    }

}
